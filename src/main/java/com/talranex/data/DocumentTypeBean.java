package com.talranex.data;

/** A tab of the document history lists; the lists hold it by type only. */
public class DocumentTypeBean {
}
