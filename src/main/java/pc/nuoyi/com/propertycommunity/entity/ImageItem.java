/*
 * Describes one image entry by file path and name, plus two int markers. It is Serializable so the
 * whole item can be written and read back.
 */
package pc.nuoyi.com.propertycommunity.entity;

import java.io.Serializable;

public class ImageItem implements Serializable {
	/**
	 * A fixed id keeps previously serialized items readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -5809782578272943999L;
	private String OriginalPath;
    private int cameraPhoto;
    private  int addPhoto;
    private String name;
    
    public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCameraPhoto(int cameraPhoto) {
		this.cameraPhoto = cameraPhoto;
	}
	public void setAddPhoto(int addPhoto) {
		this.addPhoto = addPhoto;
	}
	public void setOriginalPath(String originalPath) {
		OriginalPath = originalPath;
	}
	public int getCameraPhoto() {
		return cameraPhoto;
	}
	public int getAddPhoto() {
		return addPhoto;
	}
	public String getOriginalPath() {
		return OriginalPath;
	}
	/**
	 * name is left out, so items that differ only in name print alike.
	 */
	@Override
	public String toString() {
		return "ImageItem [cameraPhoto=" + cameraPhoto + ", addPhoto="
				+ addPhoto + ", OriginalPath=" + OriginalPath + "]";
	}
    
    
}
