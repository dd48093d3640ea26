/*
 * A Serializable holder for one phone-number row of a contact: display name, number, photo URI
 * string and photo id. Both fragments' loadContacts build one per cursor row through the setters.
 */
package zenvitec.myphotophonedailer.model;

import java.io.Serializable;

public class ContactInfo implements Serializable {

    private String name;
    private String number;
    private String photoUri;
    private long photoId;

    public String getName() {
        return name;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public long getPhotoId() {
        return photoId;
    }

    /**
     * Only email has no setter among the fields; it is read through getEmail.
     */
    private String email;

    public String getEmail() {
        return this.email;
    }
}
