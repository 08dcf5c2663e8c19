/*
 * Four public @JvmField vars hold interchangeable decoration lambdas that add nothing around the
 * field they receive; any of them can be reassigned at runtime, and only the first is also exposed
 * through an explicit getter.
 */
package unnamed

import androidx.compose.runtime.Composable

/**
 * Default decoration lambdas for BasicTextField; each one only draws the inner text field.
 */
object BasicTextFieldLambdas {

    @JvmField
    var basicTextFieldLambda1 = @Composable { innerTextField: @Composable () -> Unit ->
        innerTextField()
    }

    @JvmField
    var basicTextFieldLambda2 = @Composable { innerTextField: @Composable () -> Unit ->
        innerTextField()
    }

    @JvmField
    var basicTextFieldLambda3 = @Composable { innerTextField: @Composable () -> Unit ->
        innerTextField()
    }

    @JvmField
    var basicTextFieldLambda4 = @Composable { innerTextField: @Composable () -> Unit ->
        innerTextField()
    }

    // Getters
    fun getBasicTextFieldLambda1(): @Composable (@Composable () -> Unit) -> Unit = basicTextFieldLambda1

}
