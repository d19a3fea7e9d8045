// Stand-in for the reader SDK's Parameter (library not served): EMV data elements with their tag, format and byte lengths (public EMV tags; the reader's own settings in the DF range); entries with no tag are keys of the reply maps only.
package com.valnetia.roamreaderunifiedapi.constants;

import static com.valnetia.roamreaderunifiedapi.constants.ValueFormat.ALPHANUMERIC;
import static com.valnetia.roamreaderunifiedapi.constants.ValueFormat.ALPHANUMERIC_SPECIALCHARACTERS;
import static com.valnetia.roamreaderunifiedapi.constants.ValueFormat.BINARY;

public enum Parameter {
    AcquirerExclusionList("DF01", BINARY, 0, 252),
    AcquirerIdentifier("9F01", BINARY, 6, 6),
    AdditionalTerminalCapabilities("9F40", BINARY, 5, 5),
    AlternateMessageForRemoveCardPrompt("DF02", ALPHANUMERIC_SPECIALCHARACTERS, 0, 32),
    AmountAuthorizedBinary("81", BINARY, 4, 4),
    AmountAuthorizedNumeric("9F02", BINARY, 6, 6),
    AmountOfLasttransactionWithSameCard("DF03", BINARY, 6, 6),
    AmountOtherBinary("9F04", BINARY, 4, 4),
    AmountOtherNumeric("9F03", BINARY, 6, 6),
    AmountReferenceCurrency("9F3A", BINARY, 4, 4),
    ApplicationIdentifier("9F06", BINARY, 5, 16),
    AuthorizationCode("89", ALPHANUMERIC, 6, 6),
    AuthorizationResponseCode("8A", ALPHANUMERIC, 2, 2),
    AuthorizationResponseCodeList("DF04", ALPHANUMERIC, 2, 20),
    CardExpDate("5F24", BINARY, 3, 3),
    CardHolderName("5F20", ALPHANUMERIC_SPECIALCHARACTERS, 2, 26),
    CardIsInTheHotlist("DF05", BINARY, 1, 1),
    CardType("", BINARY, 0, 0),
    Command("", BINARY, 0, 0),
    ContactlessSignatureCheckResult("DF06", BINARY, 1, 1),
    DefaultValueForDDOL("DF07", BINARY, 0, 252),
    DefaultValueForTDOL("DF08", BINARY, 0, 252),
    EncryptedIsoPinBlock("", BINARY, 0, 0),
    EncryptedTrack("", BINARY, 0, 0),
    ErrorCode("", BINARY, 0, 0),
    ErrorDetails("", BINARY, 0, 0),
    ExtraProgressMessageFlag("DF09", BINARY, 1, 1),
    FormatID("", BINARY, 0, 0),
    InterfaceDeviceSerialNumber("9F1E", ALPHANUMERIC, 8, 8),
    IssuerAuthenticationData("91", BINARY, 8, 16),
    IssuerScript1("71", BINARY, 0, 128),
    IssuerScript2("72", BINARY, 0, 128),
    KSN("", BINARY, 0, 0),
    Last4PANDigits("", BINARY, 0, 0),
    ListOfApplicationIdentifiers("", BINARY, 0, 0),
    MACDOL("DF0A", BINARY, 0, 252),
    MACData("DF0B", BINARY, 0, 252),
    MACInitialisationVector("DF0C", BINARY, 8, 8),
    MasterSessionKeyLocator("DF0D", BINARY, 1, 1),
    Maximumtargetpercentage("DF0E", BINARY, 1, 1),
    MerchantCategoryCode("9F15", BINARY, 2, 2),
    MerchantIdentifier("9F16", ALPHANUMERIC_SPECIALCHARACTERS, 15, 15),
    OnlinePINBlockFormat("DF0F", BINARY, 1, 1),
    OnlinePINBlockKeyLocator("DF10", BINARY, 1, 1),
    OverallContactlessTransactionLimit("DF11", BINARY, 6, 6),
    PAN("5A", BINARY, 1, 10),
    PINEntryDisplayPromptString("DF12", ALPHANUMERIC_SPECIALCHARACTERS, 0, 32),
    POSEntryMode("9F39", BINARY, 1, 1),
    PackedEncryptedTrack("", BINARY, 0, 0),
    RawResponse("", BINARY, 0, 0),
    ReaderVersion("", BINARY, 0, 0),
    ResponseCode("", BINARY, 0, 0),
    ResponseType("", BINARY, 0, 0),
    ResultofOnlineProcess("DF13", BINARY, 1, 1),
    RetryConfigurationFlag("DF14", BINARY, 1, 1),
    TargetPercentage("DF15", BINARY, 1, 1),
    TerminalActionCodeDefault("DF16", BINARY, 5, 5),
    TerminalActionCodeDenial("DF17", BINARY, 5, 5),
    TerminalActionCodeOnline("DF18", BINARY, 5, 5),
    TerminalCapabilities("9F33", BINARY, 3, 3),
    TerminalConfiguration("DF19", BINARY, 1, 1),
    TerminalCountryCode("9F1A", BINARY, 2, 2),
    TerminalFloorLimit("9F1B", BINARY, 4, 4),
    TerminalIdentification("9F1C", ALPHANUMERIC, 8, 8),
    TerminalRiskManagementData("9F1D", BINARY, 1, 8),
    TerminalType("9F35", BINARY, 1, 1),
    ThresholdValue("DF1A", BINARY, 4, 4),
    Track1Data("56", ALPHANUMERIC_SPECIALCHARACTERS, 0, 76),
    Track2Data("57", BINARY, 0, 19),
    Track3Data("", BINARY, 0, 0),
    TransactionClass("DF1B", BINARY, 1, 1),
    TransactionCurrencyCode("5F2A", BINARY, 2, 2),
    TransactionCurrencyExponent("5F36", BINARY, 1, 1),
    TransactionDate("9A", BINARY, 3, 3),
    TransactionForcedOnline("DF1C", BINARY, 1, 1),
    TransactionReferenceCurrency("9F3C", BINARY, 2, 2),
    TransactionReferenceCurrencyExponent("9F3D", BINARY, 1, 1),
    TransactionSequenceCounter("9F41", BINARY, 2, 4),
    TransactionTime("9F21", BINARY, 3, 3),
    TransactionType("9C", BINARY, 1, 1),
    VerificationonlyTransactionFlag("DF1D", BINARY, 1, 1),
    VirtualTrackData("", BINARY, 0, 0),
    WrapperforIssuerScriptTagWithIncorrectLength("DF1E", BINARY, 0, 128);

    private final String tag;
    private final ValueFormat format;
    private final int minLength;
    private final int maxLength;

    Parameter(String tag, ValueFormat format, int minLength, int maxLength) {
        this.tag = tag;
        this.format = format;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    public String getTagString() {
        return tag;
    }

    public ValueFormat getTagValueFormat() {
        return format;
    }

    public int getMaxLegth() {
        return maxLength;
    }

    public int getMinLegth() {
        return minLength;
    }

    /** The reader's own settings, outside the EMV tags, take the DF range. */
    public boolean isProprietary() {
        return tag.startsWith("DF");
    }

    public boolean isVariableLength() {
        return minLength != maxLength;
    }
}
