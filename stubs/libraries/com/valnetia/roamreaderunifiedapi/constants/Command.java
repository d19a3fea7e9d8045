// Stand-in for the reader SDK's Command (library not served): the reader commands LandiReader and its managers send.
package com.valnetia.roamreaderunifiedapi.constants;

public enum Command {
    CancelWait,
    ClearAIDsList,
    ClearPublicKeys,
    ConfigureAmountDOLData,
    ConfigureOnlineDOLData,
    ConfigureResponseDOLData,
    ConfigureUserInterfaceOptions,
    DisplayControl,
    DisplayText,
    EMVCompleteTransaction,
    EMVFinalApplicationSelection,
    EMVStartTransaction,
    EMVTransactionData,
    EMVTransactionStop,
    EncryptedDataStatus,
    GenerateBeep,
    KeyPadControl,
    LoadSessionKey,
    RawCommand,
    ReadCapabilities,
    ReadVersion,
    ResetDevice,
    RetrieveKSN,
    RevokePulicKey,
    SubmitAIDsList,
    SubmitPublicKey,
    WaitForMagneticCardSwipe
}
