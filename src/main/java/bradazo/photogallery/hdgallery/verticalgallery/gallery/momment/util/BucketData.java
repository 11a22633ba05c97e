/*
 * Holds a named group of ImagesData items with an id and an int flag, isAdsType, that starts at 1.
 * The fields are public and are also reached through getters and setters. Equality compares bucket
 * names only.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util;

import java.util.ArrayList;

public class BucketData  {

    public String bucketName;
    public String bucketId;
    public int isAdsType = 1;

    /**
     * The list starts empty rather than null, so callers can add to it at once; setImagesData
     * swaps the list reference itself rather than copying items into it.
     */
    public ArrayList<ImagesData> imagesData = new ArrayList<ImagesData>();

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public ArrayList<ImagesData> getImagesData() {
        return imagesData;
    }

    public int getIsAdsType() {
        return isAdsType;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setImagesData(ArrayList<ImagesData> imagesData) {
        this.imagesData = imagesData;
    }

    public void setIsAdsType(int isAdsType) {
        this.isAdsType = isAdsType;
    }

    @Override
    public boolean equals(Object obj) {
        // Two buckets are equal when their names match; id, flag and images are not compared. This
        // instance's bucketName must be non-null, since its equals is called.
        if ((obj == null) || !(obj instanceof BucketData)) {
            return false;
        } else {
            return this.getBucketName().equals(((BucketData) obj).getBucketName());
        }
    }
}
