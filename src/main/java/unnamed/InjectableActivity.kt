package unnamed

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens; Hilt's generated Hilt_ classes inject their fields. */
abstract class InjectableActivity : AppCompatActivity()
