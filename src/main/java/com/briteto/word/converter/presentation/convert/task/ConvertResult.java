/*
 * Integer codes for the outcome of a conversion, one per failing stage plus a general error and
 * success.
 */
package com.briteto.word.converter.presentation.convert.task;

import androidx.annotation.IntDef;

/**
 * IntDef lets lint flag int values outside these seven constants wherever the annotation is
 * applied.
 */
@IntDef({
        ConvertResult.RESULT_ERROR_PARAM,
        ConvertResult.RESULT_ERROR_FILE,
        ConvertResult.RESULT_ERROR_UPLOAD,
        ConvertResult.RESULT_ERROR_CONVERT,
        ConvertResult.RESULT_ERROR_DOWNLOAD,
        ConvertResult.RESULT_ERROR,
        ConvertResult.RESULT_SUCCESS,
})
public @interface ConvertResult {
    int RESULT_ERROR_PARAM = 0;
    int RESULT_ERROR_FILE = 1;
    int RESULT_ERROR_UPLOAD = 2;
    int RESULT_ERROR_CONVERT = 3;
    int RESULT_ERROR_DOWNLOAD = 4;
    int RESULT_ERROR = 5;
    int RESULT_SUCCESS = 6;
}
