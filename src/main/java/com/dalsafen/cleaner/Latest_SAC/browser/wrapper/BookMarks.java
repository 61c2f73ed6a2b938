/*
 * Holds one saved bookmark (title, domain, link and icon bytes) as a Serializable value and gives
 * each new instance an id taken from a counter kept in Preferences. Equality and hashing both go
 * by the link alone, so two bookmarks with the same link but different titles or icons match in
 * sets, maps and list lookups.
 */
package com.dalsafen.cleaner.Latest_SAC.browser.wrapper;

import android.util.Log;

import com.dalsafen.cleaner.Latest_SAC.browser.util.Preferences;

import java.io.Serializable;
import java.util.Objects;

public class BookMarks implements Serializable {

	/**
	 * A fixed serialVersionUID lets stored bookmarks keep deserializing as long as this value
	 * stays the same.
	 */
	static final long serialVersionUID = 5832063776451490808L;
	private String Title,Domain,Link;
    private byte[] Icon;
    private long id;

    public BookMarks(String title, String domain, String link, byte[] icon) {
        Title = title;
        Domain = domain;
        Link = link;
        Icon = icon;

        // Reads the stored counter, adds one and writes it back, so with a stored value of 7 this
        // bookmark gets id 8 and the next one gets 9.
        id = Preferences.getAutoIncrementId()  + 1;
        Preferences.setAutoIncrementId(id);
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDomain() {
        return Domain;
    }

    public void setDomain(String domain) {
        Domain = domain;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public byte[] getIcon() {
        return Icon;
    }

    public void setIcon(byte[] icon) {
        Icon = icon;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        BookMarks bookMarks = (BookMarks) obj;

        Log.e("id", "id "+bookMarks.id);

        // Title, domain, icon and id play no part, matching hashCode, which also hashes only the
        // link.
        return Link.equals(bookMarks.Link);
    }

    @Override
    public int hashCode() {
        return Objects.hash(Link);
    }
}
