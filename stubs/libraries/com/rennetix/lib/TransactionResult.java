// Stand-in for the card reader SDK's TransactionResult (library not served): the result and the reader's prompts of one request.
package com.rennetix.lib;

public interface TransactionResult {
    void onResult(ResultData resultData);

    void onCommand(String command);
}
