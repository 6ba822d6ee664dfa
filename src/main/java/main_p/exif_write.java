/*
 * Rewrites the XP keyword, title, comment, author and subject tags of a JPEG in place. Paths that
 * reg_bool does not match against the jpg/jpeg pattern are left untouched. Otherwise the existing
 * EXIF data is read with Commons Imaging and the five tags are replaced. The image is then written
 * with the new data to a sibling file, which is swapped in for the original.
 */
package main_p;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.common.ImageMetadata;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;
import org.apache.commons.imaging.formats.tiff.constants.MicrosoftTagConstants;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputDirectory;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;

public class exif_write {
    public void exif_write(String file_path_st,String user_name,String tag,String title,String comment) throws Exception {
        reg_bool_class ins90=new reg_bool_class();
                    Boolean exif_bool=ins90.reg_bool(file_path_st,"(jpg|jpeg)");//jpg/jpegのときだけ処理する
                    if(!exif_bool){
                        return;
                    }
                    File input_file_path=new File(file_path_st);
                    // The copy sits next to the original with "copy" added to the full name, e.g.
                    // photo.jpg is first written as photo.jpgcopy.
                    File output_file_path = new File(file_path_st+"copy");
                    TiffImageMetadata exif = null;
                    TiffOutputSet outputSet = null;
                    FileOutputStream fos = null;
                    ImageMetadata meta = Imaging.getMetadata(input_file_path);
                    // A null result passes the cast and is handled below, but metadata of any
                    // other type throws ClassCastException to the caller.
                    JpegImageMetadata jpegMetadata = (JpegImageMetadata) meta;
                   if (null != jpegMetadata) {
                   exif = jpegMetadata.getExif();
                    
                    if (null != exif) {
                        outputSet = exif.getOutputSet();
                    }
                   }
                    // With no metadata or no EXIF block, an empty output set is used, so the five
                    // tags still go into a newly created root directory.
                    if (null == outputSet) {
                        outputSet = new TiffOutputSet();
                    }
                    final TiffOutputDirectory exifDir = outputSet.getOrCreateRootDirectory();
                    // Clearing these tags first leaves only the values added below, whatever the
                    // file held before.
                    exifDir.removeField(MicrosoftTagConstants.EXIF_TAG_XPKEYWORDS);
                    exifDir.removeField(MicrosoftTagConstants.EXIF_TAG_XPTITLE);
                    exifDir.removeField(MicrosoftTagConstants.EXIF_TAG_XPCOMMENT);
                    exifDir.removeField(MicrosoftTagConstants.EXIF_TAG_XPAUTHOR);
                    exifDir.removeField(MicrosoftTagConstants.EXIF_TAG_XPSUBJECT);
                    
                    exifDir.add(MicrosoftTagConstants.EXIF_TAG_XPKEYWORDS,tag);
                    exifDir.add(MicrosoftTagConstants.EXIF_TAG_XPTITLE,title);
                    exifDir.add(MicrosoftTagConstants.EXIF_TAG_XPCOMMENT,comment);
                    exifDir.add(MicrosoftTagConstants.EXIF_TAG_XPAUTHOR,user_name);
                    // The same title string is written both as the title and as the subject.
                    exifDir.add(MicrosoftTagConstants.EXIF_TAG_XPSUBJECT,title);
                    ExifRewriter rewriter = new ExifRewriter();
                    try {
                        fos = new FileOutputStream(output_file_path);
                        rewriter.updateExifMetadataLossy(input_file_path, fos, outputSet);
                    }catch (Exception e){mes_class ins2=new mes_class();ins2.mes_sub(e.toString());
                    // The original is kept; only the unfinished copy is removed.
                    if (fos != null) {fos.close();output_file_path.delete();}
                    // Returning here skips the swap below; the finally block still runs before the
                    // method exits.
                    return;
                    }finally {
                    if (fos != null) {
                    fos.close();
                    }}
                    // This runs after the stream is closed and only when the copy was written. The
                    // original is deleted and the copy is then renamed into its place.
                    if(input_file_path.exists()){
                    input_file_path.delete();
                    }
                    if(output_file_path.exists()){
                    output_file_path.renameTo(input_file_path);
                    }
    }
}
