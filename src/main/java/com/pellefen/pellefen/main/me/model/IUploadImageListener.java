/*
 * Reports an image upload: the response's picture URI, or an error message.
 */
package com.pellefen.pellefen.main.me.model;

public interface IUploadImageListener {
    void uploadImageSuccess(String pictureUri);

    void uploadImageFail(String error);
}
