package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.IDocumentType;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A traveller's identity document: the document type code (e.g. "PAS") and its number. The full
 * document type is resolved from the local document types when the traveller is loaded, and is not
 * part of the JSON form.
 */
public class Document implements IDocument {

	private static final long serialVersionUID = 5613049862735301287L;

	private String type;
	private String number;
	@JsonIgnore
	private DocumentType documentType;

	public Document() {
	}

	public Document(String type, String number) {
		this.type = type;
		this.number = number;
	}

	/**
	 * The type code is taken from the document type; a document whose type is not chosen yet has none.
	 */
	public Document(IDocumentType documentType, String number) {
		this(documentType != null ? documentType.getCode() : null, number);
		// The resolved type is set after delegating, because the delegated constructor stores only
		// the code and number.
		this.documentType = documentType != null ? toDocumentType(documentType) : null;
	}

	/**
	 * Null for a null document; a Document is returned as it is, any other document is copied.
	 */
	public static Document toDocument(IDocument document) {
		// A Document comes back as the same object rather than a copy, so changes to the result
		// also change the argument.
		if (document == null || document instanceof Document) {
			return (Document)document;
		}
		Document copy = new Document(document.getType(), document.getNumber());
		if (document.getDocumentType() != null) {
			copy.documentType = toDocumentType(document.getDocumentType());
		}
		return copy;
	}

	private static DocumentType toDocumentType(IDocumentType documentType) {
		return documentType instanceof DocumentType ? (DocumentType)documentType : new DocumentType(documentType);
	}

	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@JsonIgnore
	@Override
	public DocumentType getDocumentType() {
		return documentType;
	}

	@JsonIgnore
	public void setDocumentType(DocumentType documentType) {
		this.documentType = documentType;
	}

	/**
	 * The same document: same type code and same number.
	 */
	public boolean isSameAs(Document other) {
		return equals(other);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// Document.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Document other = (Document)obj;
		return (type == null ? other.type == null : type.equals(other.type))
				&& (number == null ? other.number == null : number.equals(other.number));
	}

	@Override
	public int hashCode() {
		// A null field counts as 0. The hash uses the same two fields as equals, so equal
		// documents always get equal hashes.
		return 31 * (type == null ? 0 : type.hashCode()) + (number == null ? 0 : number.hashCode());
	}
}
