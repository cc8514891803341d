/*
 * Concrete HomeUiModel that adds Android Parcelable support to the value class. writeToParcel
 * writes the sections list and then serviceMessages, and CREATOR reads them back in that same
 * order. The write and read sides must therefore change together.
 */
package com.welmeren.common.presentation.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmeren.common.data.models.api.models.ServiceMessages;

import java.util.List;

final class AutoValue_HomeUiModel extends $AutoValue_HomeUiModel {

    AutoValue_HomeUiModel(
            List sections,
            ServiceMessages serviceMessages) {
        super(sections, serviceMessages);
    }

    public static final Parcelable.Creator<AutoValue_HomeUiModel> CREATOR =
            new Parcelable.Creator<AutoValue_HomeUiModel>() {
                @Override
                public AutoValue_HomeUiModel createFromParcel(Parcel in) {
                    // Both reads use HomeUiModel's class loader to instantiate the list elements
                    // and the ServiceMessages object.
                    return new AutoValue_HomeUiModel(
                            in.readArrayList(HomeUiModel.class.getClassLoader()),
                            (ServiceMessages) in.readParcelable(HomeUiModel.class.getClassLoader())
                            );
                }

                @Override
                public AutoValue_HomeUiModel[] newArray(int size) {
                    return new AutoValue_HomeUiModel[size];
                }
            };

    @Override
    public int describeContents() {
        // Returns 0, so no special contents such as file descriptors are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(sections());
        dest.writeParcelable(serviceMessages(), flags);
    }
}
