/*
 * Holds one post decoded by Gson from JSON, with each field bound to its JSON key through
 * @SerializedName and nested types for rendered text, embedded featured media and the meta box's
 * download list. Callers get the title and content as plain strings, with an empty string when the
 * whole object is absent. They reach downloads through getMeta_box().getDownload_files(). Every
 * type is Serializable, so a decoded post can be moved as one object through Java serialization.
 */
package com.mireren.sarit.boolboxapp.mods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Post implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("date")
    private String date;
    @SerializedName("link")
    private String link;

    @SerializedName("views_count")
    private int views;

    /**
     * Null when the JSON has no "meta_box" key, so callers of getMeta_box must check it before
     * reading the download list.
     */
    @SerializedName("meta_box")
    private MetaBox meta_box;

    @SerializedName("_embedded")
    private Embedded embeded;

    @SerializedName("content")
    private RenderedText content;

    @SerializedName("title")
    private RenderedText title;
    @SerializedName("jetpack_featured_media_url")
    public String imagePreview;

    public String getContent() {
        // Returns "" only when the whole "content" object is missing; a present object without
        // "rendered" still yields null.
        if (content == null) return "";
        return content.getRendered();
    }

    public int getId() {
        return id;
    }


    public MetaBox getMeta_box() {
        return meta_box;
    }

    public String getTitle() {
        if (title == null) return  "";
        return title.getRendered();
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(RenderedText title) {
        this.title = title;
    }

    public void setContent(RenderedText content) {
        this.content = content;
    }


    public class RenderedText implements Serializable {
        @SerializedName("rendered")
        private String rendered;

        public String getRendered() {
            return rendered;
        }
    }

    public class Embedded implements Serializable {

        /**
         * Gson fills this array from the JSON array under "wp:featuredmedia"; it stays null when
         * that key is absent.
         */
        @SerializedName("wp:featuredmedia")
        private FeaturedMedia[] item;



        public class FeaturedMedia implements Serializable{
            @SerializedName("source_url")
            private String imageUrl;

        }

    }

    /**
     * The list starts empty so a post with "meta_box" lacking "download_files" still gives an
     * iterable list; the class is static so that Gson calls its constructor and the initializer runs.
     */
    public static class MetaBox implements Serializable {
        @SerializedName("download_files")
        private List<DownloadFile> download_files = new ArrayList<>();

        public List<DownloadFile> getDownload_files() {
            return download_files;
        }

        /**
         * Each instance maps one object of the "download_files" array.
         */
        public class DownloadFile implements Serializable {
            @SerializedName("id")
            private int id;
            @SerializedName("url")
            private String url;
            @SerializedName("name")
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }
        }
    }

}
