package unnamed;

import com.fennenex.utillibrary.API.Youtube.YTSearchResult;
import com.fennenex.utillibrary.IO.HttpRequestManager;

import java.util.List;

/**
 * Receives the end of a YouTube search: the results (null on failure) and the error code.
 */
public interface SearchListener {
    void onFinish(List<? extends YTSearchResult> result, HttpRequestManager.ErrorCode errorCode);
}
