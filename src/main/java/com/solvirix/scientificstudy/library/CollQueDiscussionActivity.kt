package com.solvirix.scientificstudy.library

/**
 * Argument keys; the writer and reader of each extra must use the same string.
 */
private const val COLLECTION_ID = "COLLECTION_ID"
private const val ARG_MODE = "ARG_MODE"
private const val ARG_QUESTION_ID = "ARG_QUESTION_ID"
private const val ARG_QUES_VIEW_MODE = "ARG_QUES_VIEW_MODE"
private const val ARG_QUE_ANS_DETAIL = "ARG_QUE_ANS_DETAIL"
private const val ARG_COLLECTION_DETAIL = "ARG_COLLECTION_DETAIL"
private const val ARG_MODULE_TYPE = "ARG_MODULE_TYPE"
