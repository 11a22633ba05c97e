/*
 * Describes one media item placed in an asymmetric grid. The AsymmetricItem contract reads
 * columnSpan and rowSpan, and position records where the item sits. The other fields hold path,
 * title, date, folder name, image and video counts, orientation and two int type flags. Parcelling
 * carries only columnSpan, rowSpan and position, in that order, so an item rebuilt from a Parcel
 * keeps the field defaults for everything else, with path left null. Equality compares paths only.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

public class ImagesData implements AsymmetricItem {
    /**
     * The number of columns this item should span
     */
    public int columnSpan;
    /**
     * The number of rows this item should span
     */
    public int rowSpan;
    /**
     * Current position of the item in the grid
     */
    public int position;

    /**
     * Leaves both spans and position at 0 until setData assigns them.
     */
    public ImagesData() {

    }

    /**
     * Defaults are 1 for adsType and type, "" for folderName and 0 for the counts and orientation.
     */
    public int adsType = 1;
    public String path;
    public String title;
    public String date;
    public String folderName = "";
    public int no_images = 0;
    public int no_video = 0;
    public int orientation = 0;
    public int type = 1;

    public int getAdsType() {
        return adsType;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    public String getDate() {
        return date;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getNo_images() {
        return no_images;
    }

    public int getNo_video() {
        return no_video;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAdsType(int adsType) {
        this.adsType = adsType;
    }

    /**
     * Assigns the three grid fields together, as the three-argument constructor does, for items
     * built with the empty constructor.
     */
    public void setData(int columnSpan, int rowSpan, int position) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.position = position;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setNo_images(int no_images) {
        this.no_images = no_images;
    }

    public void setNo_video(int no_video) {
        this.no_video = no_video;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ImagesData(int columnSpan, int rowSpan, int position) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.position = position;
    }

    @Override
    public String toString() {
        // Rows come before columns here: position 4 with rowSpan 2 and columnSpan 1 prints "4:
        // 2x1".
        return String.format("%s: %sx%s", position, rowSpan, columnSpan);
    }

    // Parcelling part
    public ImagesData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // The parcel holds only ints and no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This write order must match readFromParcel exactly. Reordering either side would mix up
        // the spans and the position.
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(position);
    }

    /**
     * Parcelable needs this static CREATOR to unmarshal items; it hands each Parcel to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ImagesData> CREATOR =
            new Parcelable.Creator<ImagesData>() {
                @Override
                public ImagesData createFromParcel(Parcel in) {
                    return new ImagesData(in);
                }

                @Override
                public ImagesData[] newArray(int size) {
                    return new ImagesData[size];
                }
            };

    private void readFromParcel(Parcel in) {
        // Reads the ints in the order writeToParcel wrote them: columnSpan, then rowSpan, then
        // position.
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        position = in.readInt();
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj == null) || !(obj instanceof ImagesData)) {
            return false;
        } else {
            // Items are equal when their paths match, whatever their spans or titles. This
            // instance's path must be non-null.
            return this.getPath().equals(((ImagesData) obj).getPath());
        }
    }
}
