// Small replacement for AudioRecordView of recorderview (com.tougee:recorderview), which no registry here
// serves. The app only implements its Callback (it records with its own AudioRecorder), so the view itself
// is a plain View here.
package com.tougee.recorderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AudioRecordView extends View {
    public AudioRecordView(Context context) {
        super(context);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface Callback {
        void onRecordStart();

        void onRecordEnd();

        void onRecordCancel();

        boolean isReady();
    }
}
