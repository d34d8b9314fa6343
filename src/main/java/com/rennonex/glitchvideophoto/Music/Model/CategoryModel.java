/*
 * Holds one song category as an id and a display name, set through setters and read through
 * getters when tabs are built.
 */
package com.rennonex.glitchvideophoto.Music.Model;

public class CategoryModel {
    String cat_id,cat_category;

    public void setid(String cat_id ){
        this.cat_id=cat_id;
    }

    public void setcat_category(String cat_category ){
        this.cat_category= cat_category ;
    }

    public String getCat_id(){
        return cat_id;
    }
    public String getcat_category(){
        return cat_category;
    }

}
