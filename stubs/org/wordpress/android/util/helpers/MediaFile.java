// Stand-in for the WordPress Android utils' MediaFile (org.wordpress.android.util.helpers; not
// served): one picture or video placed in the editor, with the members the goods editors use.
package org.wordpress.android.util.helpers;

public class MediaFile {
    private String mediaId;
    private String fileURL;
    private boolean video;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String id) {
        mediaId = id;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean isVideo) {
        video = isVideo;
    }
}
