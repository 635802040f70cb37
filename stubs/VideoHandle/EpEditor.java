// Stand-in for EpMedia's VideoHandle.EpEditor (com.github.yangjie10930:EpMedia): no re-encoder here, so the output is a copy of the (first) input, and inputs that are not MP4 files fail.
package VideoHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class EpEditor {

    public static class OutputOption {
        final String outPath;
        int width;
        int height;
        int sar;
        public int frameRate;
        public int bitRate;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setSar(int sar) {
            this.sar = sar;
        }
    }

    public static void exec(EpVideo video, OutputOption outputOption, OnEditorListener listener) {
        merge(Collections.singletonList(video), outputOption, listener);
    }

    /** Every input must be a readable MP4; the output receives the first one. */
    public static void merge(List<EpVideo> videos, OutputOption outputOption, OnEditorListener listener) {
        new Thread(() -> {
            if (videos.isEmpty()) {
                listener.onFailure();
                return;
            }
            for (EpVideo video : videos) {
                if (!isMp4(new File(video.videoPath))) {
                    listener.onFailure();
                    return;
                }
            }
            File in = new File(videos.get(0).videoPath);
            try (InputStream is = new FileInputStream(in);
                 OutputStream os = new FileOutputStream(outputOption.outPath)) {
                byte[] buffer = new byte[64 * 1024];
                long total = Math.max(1, in.length());
                long done = 0;
                int n;
                while ((n = is.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                    done += n;
                    listener.onProgress((float) done / total);
                }
            } catch (IOException e) {
                listener.onFailure();
                return;
            }
            listener.onSuccess();
        }).start();
    }

    /** An MP4 file opens with a box whose type, at bytes 4 to 8, is "ftyp". */
    private static boolean isMp4(File file) {
        byte[] head = new byte[8];
        try (InputStream is = new FileInputStream(file)) {
            return is.read(head) == 8 && new String(head, 4, 4, StandardCharsets.US_ASCII).equals("ftyp");
        } catch (IOException e) {
            return false;
        }
    }
}
