/*
 * Holds two composable lambdas: one draws a single tinted icon, the other stacks three outlined
 * text fields in a padded column showing empty, filled and error states. Every onValueChange
 * handler ignores its input, so each field keeps showing its literal text.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Composable lambdas showing an icon and sample outlined text fields with support text.
 */
object OutlinedTextFieldLambdas {

    @JvmField
    var outlinedTextFieldLambda1 = @Composable {
        gy3.a(ul2.a(hy3.a), null, tint = ta5.a.d())
    }

    @JvmField
    var outlinedTextFieldLambda2 = @Composable {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            OutlinedTextFieldWithSupport(
                text = "",
                onValueChange = { },
                label = "Nome",
            )

            OutlinedTextFieldWithSupport(
                text = "Texto preenchido",
                onValueChange = { },
                isError = false,
                label = "Nome",
            )

            // This field is flagged as an error, shows supporting text and passes its displayed
            // value through ni6(); its six-character text is shorter than the eight characters the
            // message asks for.
            OutlinedTextFieldWithSupport(
                text = "123456",
                onValueChange = { },
                isError = true,
                label = "Senha",
                supportingText = "A senha deve conter mais de 8 caracteres",
                visualTransformation = ni6(),
            )
        }
    }

    // Getters
    fun getOutlinedTextFieldLambda1(): @Composable () -> Unit = outlinedTextFieldLambda1

}
