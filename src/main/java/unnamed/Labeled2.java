/*
 * Something that exposes a text label and takes a listener for it.
 */
package unnamed;

public interface Labeled2 {
    String getLabel();
    void setLabelListener(LabelListener listener);
}
