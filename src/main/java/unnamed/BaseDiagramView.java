package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A settings dialog's diagram, inflated from its layout; the subclass measures, draws and takes the touches. */
public abstract class BaseDiagramView extends View {
    public BaseDiagramView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
