/*
 * Maps one shelf book to an ORMLite row of table book_data. The full constructor fills every
 * column and the getters read them back. Only the chapter and the scroll position can change
 * afterwards, so saving a reading place means setting those two and updating the row.
 */
package com.evvenix.database.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A book on the shelf and the reader's place in it. The book id is the row key, so update and
 * createIfNotExists match rows by book id.
 */
@DatabaseTable(tableName = "book_data")
public class BookData {

    /**
     * id = true makes bookid the primary key column, stored under exactly that name.
     */
    @DatabaseField(id = true, columnName = "bookid")
    private String bookid;
    @DatabaseField
    private String name;
    @DatabaseField
    private String desc;
    @DatabaseField
    private String size;
    @DatabaseField
    private String pic_url;
    @DatabaseField
    private String file_url;
    @DatabaseField
    private int maxChapter;
    @DatabaseField
    private int curChapter;
    /** Scroll position in the current chapter as a share of its height. */
    @DatabaseField
    private float curPosition;
    /** 1 once the book's archive has been downloaded and extracted. */
    @DatabaseField(columnName = "downloaded")
    private int downloaded;

    /** For ORMLite. */
    public BookData() {
    }

    /**
     * Sets every column at once; the arguments are stored as given, with no checks, so a null
     * string becomes a null column.
     */
    public BookData(String bookid, String name, String desc, String size, String pic_url, String file_url,
                    int maxChapter, int curChapter, float curPosition, int downloaded) {
        this.bookid = bookid;
        this.name = name;
        this.desc = desc;
        this.size = size;
        this.pic_url = pic_url;
        this.file_url = file_url;
        this.maxChapter = maxChapter;
        this.curChapter = curChapter;
        this.curPosition = curPosition;
        this.downloaded = downloaded;
    }

    public String getBookid() {
        return bookid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getSize() {
        return size;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getFile_url() {
        return file_url;
    }

    public int getMaxChapter() {
        return maxChapter;
    }

    public int getCurChapter() {
        return curChapter;
    }

    /**
     * Changes only the object in memory; the row keeps the old value until the caller writes the
     * object back through the DAO.
     */
    public void setCurChapter(int curChapter) {
        this.curChapter = curChapter;
    }

    public float getCurPosition() {
        return curPosition;
    }

    public void setCurPosition(float curPosition) {
        this.curPosition = curPosition;
    }
}
