/*
 * Holds one online song entry: its file name, a uid that is matched against a category id, its
 * category name, and a download URL built from the file name. Online_Data_Fragment fills it from
 * JSON, and Online_Song1 groups entries by category.
 */
package com.rennonex.glitchvideophoto.Music.Model;

public class OnlineData_Model {
    String mp3file,uid,category,downloadurl;

    public void setmp3file(String mp3file ){
        this.mp3file=mp3file;
    }

    public void setuid(String uid ){
        this.uid= uid ;
    }

    public void setcategory(String category ){
        this.category= category ;
    }

    public void setdownloadUrl(String downloadUrl){ this.downloadurl = downloadUrl; }

    public String getmp3file(){
        return mp3file;
    }
    public String getuid(){
        return uid;
    }
    public String getcategory(){
        return category;
    }
    public String getdownloadurl(){
        return downloadurl;
    }
}
