/*
 * Declares one callback that receives a view and a float array.
 */
package unnamed

import android.view.View

public interface ViewMatrixCallback {
    public fun transformMatrix(view: View, matrix: FloatArray)

}
