/*
 * Holds constant keys for the file-type sort choices, one per document format plus one that means
 * all files.
 */
package com.briteto.word.converter.presentation.constance;

public class ConstanceStringSort {
    public static final String SORT_FILE_PDF = "pdf";
    public static final String SORT_FILE_DOC = "doc";
    public static final String SORT_FILE_PPT = "ppt";
    public static final String SORT_FILE_XLS = "xls";
    public static final String SORT_FILE_TXT = "txt";
    public static final String SORT_All_FILE = "all";

}
