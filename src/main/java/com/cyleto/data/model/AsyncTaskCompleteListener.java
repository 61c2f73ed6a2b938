package com.cyleto.data.model;

import com.cyleto.androidantimalware.Scanner;

public interface AsyncTaskCompleteListener {
    void onTaskComplete(Scanner.ERROR_CODE errorCode);
}
