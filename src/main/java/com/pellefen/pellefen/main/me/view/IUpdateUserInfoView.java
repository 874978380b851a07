/*
 * Callbacks for saving user info and uploading an image: the upload success carries the image
 * path, failures carry error strings, plus progress hooks.
 */
package com.pellefen.pellefen.main.me.view;

public interface IUpdateUserInfoView {
    void updateUserInfoSuccess();

    void updateUserInfoFail(String error);

    void uploadImageSuccess(String imagePath);

    void uploadImageFail(String error);

    void showProgress();

    void hideProgress();
}
