package com.telsavik.celebrityquiz.retrofit.model.pdf_data;

/**
 * Gson target for the PDF app list answer.
 */
public class PdfDataList {
}
