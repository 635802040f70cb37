// Stand-in for EpMedia's VideoHandle.EpVideo (com.github.yangjie10930:EpMedia): a video file to edit.
package VideoHandle;

public class EpVideo {
    final String videoPath;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }
}
