/*
 * Kinds of conversion a request can ask for, as source and target format.
 */
package com.briteto.word.converter.presentation.convert.task;

public enum ConvertType {
    DOC_TO_PDF,
    XLS_TO_PDF,
    PPT_TO_PDF,
    PDF_TO_DOC,
    IMG_TO_DOC,
    IMG_TO_XLS,
    IMG_TO_PDF,
    IMG_TO_TXT,
    PDF_TO_TXT,
    DOC_TO_TXT,
    XLS_TO_TXT
}
