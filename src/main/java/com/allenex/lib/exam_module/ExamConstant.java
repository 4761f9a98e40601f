/*
 * Shared string constants: a comma separator and the "1"/"0" values of a question's collection
 * flag.
 */
package com.allenex.lib.exam_module;

public interface ExamConstant {
    String COMMA = ",";
    /**
     * 收藏
     */
    String COLLECTION_TRUE = "1";
    String COLLECTION_FALSE = "0";
}
