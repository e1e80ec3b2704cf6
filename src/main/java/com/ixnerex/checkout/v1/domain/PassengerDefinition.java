/*
 * Holds one passenger's data for checkout, and Jackson leaves out any field that is null.
 * createPassengerFromTraveller copies from a traveller only the fields that the metadata asks for.
 * Along the way it turns the birth date, gender and document type into strings, and it always sets
 * the passenger type from the metadata.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Info For create a {@link PassengerDefinition}
 * 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PassengerDefinition implements Serializable {

	private static final long serialVersionUID = -6267465939108961116L;

	private String firstName;
	private String lastName;
	private String birthday;
	private String nationality;
	private String gender;
	private String passengerType;
	/**
	 * This is only a flag, because no middle name text is stored. Being a primitive, it is never
	 * null, so NON_NULL never drops it.
	 */
	private boolean hasMiddleName = false;

	private DocumentDefinition documentDefinition;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public DocumentDefinition getDocumentDefinition() {
		return documentDefinition;
	}

	public void setDocumentDefinition(DocumentDefinition documentDefinition) {
		this.documentDefinition = documentDefinition;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public void setHasMiddleName(boolean hasMiddleName) {
		this.hasMiddleName = hasMiddleName;
	}

	public boolean hasMiddleName() {
		return hasMiddleName;
	}

	/**
	 * The value is derived from the first and last names, and JsonIgnore keeps it out of the
	 * serialized output.
	 */
	@JsonIgnore
	public String getFullName() {
		return StringUtils.joinIgnoreBlanks(" ", firstName, lastName);
	}

	/**
	 * The metadata must be non-null. The traveller is read only for the fields the metadata
	 * requests, and each requested value must be present, for example a non-null gender when
	 * hasGender is true or a non-null document when a document definition is requested.
	 */
	public static PassengerDefinition createPassengerFromTraveller(ITraveller traveller, AbstractPassengerDefinitionMetadata passengerDefinitionMetadata) {
		PassengerDefinition passengerDefinition = new PassengerDefinition();
		if (passengerDefinitionMetadata.hasFirstName()) {
			passengerDefinition.setFirstName(traveller.getFirstName());
		}
		if (passengerDefinitionMetadata.hasLastName()) {
			passengerDefinition.setLastName(traveller.getLastName());
		}
		if (passengerDefinitionMetadata.hasMiddleName()) {
			// Only the flag is set here, since the traveller's middle name is not copied.
			passengerDefinition.setHasMiddleName(true);
		}
		if (passengerDefinitionMetadata.hasBirthday()) {
			passengerDefinition.setBirthday(CoreDateUtils.getApiFormat(traveller.getBirthDate()));
		}
		if (passengerDefinitionMetadata.hasNationality()) {
			passengerDefinition.setNationality(traveller.getNationality());
		}
		if (passengerDefinitionMetadata.hasGender()) {
			passengerDefinition.setGender(traveller.getGender().getValue());
		}
		if (passengerDefinitionMetadata.hasDocumentDefinition()) {
			// The document definition is attached whenever the metadata asks for one, even if
			// neither type nor number is requested, in which case both of its fields stay null.
			DocumentDefinition documentDefinition = new DocumentDefinition();
			IDocument document = traveller.getDocument();

			if (passengerDefinitionMetadata.getDocumentDefinition().hasType()) {
				documentDefinition.setType(document.getDocumentType().getCheckoutType().getValue());
			}
			if (passengerDefinitionMetadata.getDocumentDefinition().hasNumber()) {
				documentDefinition.setNumber(document.getNumber());
			}
			passengerDefinition.setDocumentDefinition(documentDefinition);
		}
		// This is set unconditionally, so a passenger built from metadata that requests no fields
		// still carries its type.
		passengerDefinition.setPassengerType(passengerDefinitionMetadata.getType());

		return passengerDefinition;
	}

}
