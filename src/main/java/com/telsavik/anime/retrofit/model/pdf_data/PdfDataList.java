package com.telsavik.anime.retrofit.model.pdf_data;

/**
 * Gson target for the PDF app list answer.
 */
public class PdfDataList {
}
