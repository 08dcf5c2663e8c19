package unnamed;

import java.io.InputStream;

/**
 * An interface that allows an arbitrary stream to be written out.
 */
public interface StreamWriter {

    StreamWriter withTransform(Transformation transformation);

    void writeStream(InputStream is);
    
    void flush();
    
    void setBufferSize(int sizeInBytes);
    
    void close();
    
    boolean isClosed();

}
