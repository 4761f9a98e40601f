/*
 * Empty marker interface, implemented by BaseQuestion, that holds no methods.
 */
package com.allenex.lib.question_base.bean;

public interface IQuestion {
}
