/*
 * Holds constant identifiers for conversion and document-tool operations; callers compare against
 * these exact strings, so the values must not change.
 */
package com.briteto.word.converter.presentation.constance;

public class ConstanceTypeConvert {
    public static final String PDFToWord = "PDF_To_Word";
    public static final String ImgToWord = "Image_To_Word";
    public static final String WordToPDF = "Word_To_PDF";
    public static final String XLSToPDF = "XLS_TO_PDF";
    public static final String PPTToPDF = "PPT_To_PDF";
    public static final String ImgToPDF = "Img_To_PDF";
    public static final String ImgToXLS = "Img_To_XLS";
    /**
     * Unlike the conversion entries above, these four tool identifiers are single lower-case
     * words.
     */
    public static final String Lock = "lock";
    public static final String Split = "split";
    public static final String Merge = "merge";
    public static final String Signature = "signature";
    public static final String Watermark = "watermark";
}
