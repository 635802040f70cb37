// Stand-in for EpMedia's VideoHandle.OnEditorListener (com.github.yangjie10930:EpMedia).
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
