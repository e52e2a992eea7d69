/*
 * Immutable value holding the text, optional image and optional action of a notification. The
 * Builder takes title, teaser and body up front and the other three fields through setters, which
 * default to null. build copies all six into the private constructor. equals and hashCode cover
 * all six fields with null-safe checks, so two messages with equal content compare equal and share
 * a hash.
 */
package com.selravik.kompis.base.notification;

import androidx.annotation.NonNull;

public class NotificationMessage {

    public final String title;
    public final String teaser;
    public final String body;
    public final String image;
    public final String actionTitle;
    public final String actionTarget;

    private NotificationMessage(String title,
                                String teaser,
                                String body,
                                String image,
                                String actionTitle,
                                String actionTarget) {
        this.title = title;
        this.teaser = teaser;
        this.body = body;
        this.image = image;
        this.actionTitle = actionTitle;
        this.actionTarget = actionTarget;
    }

    public static class Builder {

        /**
         * The required fields are final and set only in the constructor. The NonNull annotations
         * are lint hints and do not reject null at run time.
         */
        private final String mTitle;
        private final String mTeaser;
        private final String mBody;
        private String mImage;
        private String mActionTitle;
        private String mActionTarget;

        public Builder(@NonNull String title, @NonNull String teaser, @NonNull String body) {
            mTitle = title;
            mTeaser = teaser;
            mBody = body;
        }

        public Builder setImage(String image) {
            mImage = image;
            return this;
        }

        public Builder setActionTitle(String actionTitle) {
            mActionTitle = actionTitle;
            return this;
        }

        public Builder setActionTarget(String actionTarget) {
            mActionTarget = actionTarget;
            return this;
        }

        /**
         * Each call creates a new message, so one Builder can yield several equal messages. Setter
         * calls made later do not affect messages already built.
         */
        public NotificationMessage build() {
            return new NotificationMessage(mTitle, mTeaser, mBody, mImage, mActionTitle, mActionTarget);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NotificationMessage that = (NotificationMessage) o;

        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (teaser != null ? !teaser.equals(that.teaser) : that.teaser != null) return false;
        if (body != null ? !body.equals(that.body) : that.body != null) return false;
        if (image != null ? !image.equals(that.image) : that.image != null) return false;
        if (actionTitle != null ? !actionTitle.equals(that.actionTitle) : that.actionTitle != null)
            return false;
        return actionTarget != null ? actionTarget.equals(that.actionTarget) : that.actionTarget == null;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold in field order, with null counted as 0. For example, a
        // message whose fields are all null hashes to 0, and one with only a title hashes to
        // title.hashCode() times 31^5, with int overflow wrapping.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (teaser != null ? teaser.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + (actionTitle != null ? actionTitle.hashCode() : 0);
        result = 31 * result + (actionTarget != null ? actionTarget.hashCode() : 0);
        return result;
    }
}
