package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
public class LightExerciseGraphView extends View {
    public LightExerciseGraphView(Context context) { super(context); }
    public LightExerciseGraphView(Context context, AttributeSet attrs) { super(context, attrs); }
    public LightExerciseGraphView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
