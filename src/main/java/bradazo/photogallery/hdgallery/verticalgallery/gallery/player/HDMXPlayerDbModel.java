package bradazo.photogallery.hdgallery.verticalgallery.gallery.player;

/**
 * One row of duration_table: a video (name) and the position (ms) it was left at, also as a
 * percentage of its length. Plain fields, so the session keeps lists of it through Gson.
 */
public class HDMXPlayerDbModel {
    public int id;
    public String name;
    public long duration;
    public int percentage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }
}
