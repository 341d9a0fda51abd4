/*
 * Holds the settings for picking, resizing and saving album images as public fields with defaults,
 * and builds them from string arguments via fromStrings.
 */
package com.taldalia.tool.bean;

public class AlbumOptions {
 	// 媒体类型
    public int mediaType = 0;
	// 选择图片来源
    public int sourceType = 1;
	// 图片选择类型
    public int imgSelectType = 0;
	// 图片相册保存文件夹
    public String savePath = null;
	//调整图片宽度
    public int resizeWidth = 0;
	//调整图片尺寸上限
    public int maxSizeValue = 0;
	//图片后缀
    public String imageType = ".png";
	//是否保存到系统相册
    public boolean saveAlbum = false;

    /**
     * 从字符串参数创建 AlbumOptions 对象，无法解析的数值保留默认值
     *
     * @param mediaType 媒体类型字符串（可为 null）
     * @param sourceType 来源类型字符串（可为 null）
     * @param imgSelectType 图片选择类型字符串（可为 null）
     * @param savePath 保存路径字符串（可为 null）
     * @param resizeWidth 调整宽度字符串（可为 null）
     * @param maxSizeValue 尺寸上限字符串（可为 null）
     * @param imageType 图像后缀字符串（可为 null）
     * @param saveAlbum 是否保存到系统相册
     * @return 构建好的 AlbumOptions 对象
     */
    public static AlbumOptions fromStrings(
            String mediaType,
            String sourceType,
            String imgSelectType,
            String savePath,
            String resizeWidth,
            String maxSizeValue,
            String imageType,
            Boolean saveAlbum) {

        // Starts from the field defaults, so any argument that is null or not parseable leaves
        // that default in place; for example sourceType "abc" throws inside parseInt, the
        // exception is ignored, and sourceType stays 1.
        AlbumOptions options = new AlbumOptions();

        if (mediaType != null) {
            try { options.mediaType = Integer.parseInt(mediaType); } catch (Exception e) { /* ignore */ }
        }
        if (sourceType != null) {
            try { options.sourceType = Integer.parseInt(sourceType); } catch (Exception e) { /* ignore */ }
        }
        if (imgSelectType != null) {
            try { options.imgSelectType = Integer.parseInt(imgSelectType); } catch (Exception e) { /* ignore */ }
        }

        // savePath and imageType are copied as given without parsing or null checks, unlike the
        // numeric fields.
        options.savePath = savePath;

        if (resizeWidth != null) {
            try { options.resizeWidth = Integer.parseInt(resizeWidth); } catch (Exception e) { /* ignore */ }
        }
        if (maxSizeValue != null) {
            try { options.maxSizeValue = Integer.parseInt(maxSizeValue); } catch (Exception e) { /* ignore */ }
        }

        options.imageType = imageType;
		// saveAlbum is a boxed Boolean assigned to a primitive field, so it is unboxed here when not null.
		if (saveAlbum != null) options.saveAlbum = saveAlbum;

        return options;
    }
}
