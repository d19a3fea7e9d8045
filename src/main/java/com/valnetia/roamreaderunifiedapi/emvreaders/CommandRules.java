/*
 * Keeps a fixed table, built once when the class loads, listing for each of four EMV commands the
 * parameters it accepts and which of them it requires. The table maps a Command to a set of
 * CommandParameterRule objects. getRules hands out that set, and findMissingParameter checks a
 * parameter map against it. The command is read from the map's own Command entry, so that entry is
 * checked before anything else. Commands with no entry in the table carry no rules and always pass
 * the check.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class CommandRules {

    /**
     * Filled only by initRules. The values are HashSets, so rule iteration order is not the order
     * of the add calls below.
     */
    private static final Map<Command, Set<CommandParameterRule>> rules = new HashMap<Command, Set<CommandParameterRule>>();

    static {
        // Runs once at class load, so the table is complete before getRules or
        // findMissingParameter can be reached.
        initRules();
    }

    private static void initRules() {
        // Each command gets its own new set; adding to a set already stored in the map would merge
        // two commands' rules.
        Set<CommandParameterRule> ruleSet = new HashSet<CommandParameterRule>();

        //Rules for EMVStartTransaction start
        ruleSet.add(new CommandParameterRule(Parameter.Command, true));
        // Nine rules in this set are required: Command, currency code, transaction type, date,
        // terminal capabilities, terminal type, additional capabilities, DDOL default and the
        // response code list. All the others may be left out.
        ruleSet.add(new CommandParameterRule(Parameter.TransactionCurrencyCode, true));
        ruleSet.add(new CommandParameterRule(Parameter.TransactionType, true));
        ruleSet.add(new CommandParameterRule(Parameter.AmountAuthorizedNumeric, false));
        ruleSet.add(new CommandParameterRule(Parameter.AmountAuthorizedBinary, false));
        ruleSet.add(new CommandParameterRule(Parameter.AmountOtherNumeric, false));
        ruleSet.add(new CommandParameterRule(Parameter.AmountOtherBinary, false));
        ruleSet.add(new CommandParameterRule(Parameter.TransactionCurrencyExponent, false));
        ruleSet.add(new CommandParameterRule(Parameter.TransactionDate, true));
        ruleSet.add(new CommandParameterRule(Parameter.AcquirerIdentifier, false));
        ruleSet.add(new CommandParameterRule(Parameter.MerchantCategoryCode, false));
        ruleSet.add(new CommandParameterRule(Parameter.MerchantIdentifier, false));
        ruleSet.add(new CommandParameterRule(Parameter.TerminalCountryCode, false));
        ruleSet.add(new CommandParameterRule(Parameter.TerminalIdentification, false));
        ruleSet.add(new CommandParameterRule(Parameter.TerminalRiskManagementData, false));
        ruleSet.add(new CommandParameterRule(Parameter.TransactionTime, false));
        ruleSet.add(new CommandParameterRule(Parameter.TerminalCapabilities, true));
        ruleSet.add(new CommandParameterRule(Parameter.TerminalType, true));
        ruleSet.add(new CommandParameterRule(Parameter.POSEntryMode, false));
        ruleSet.add(new CommandParameterRule(Parameter.AmountReferenceCurrency, false));
        ruleSet.add(new CommandParameterRule(Parameter.TransactionReferenceCurrency, false));
        ruleSet.add(new CommandParameterRule(Parameter.TransactionReferenceCurrencyExponent, false));
        ruleSet.add(new CommandParameterRule(Parameter.AdditionalTerminalCapabilities, true));
        ruleSet.add(new CommandParameterRule(Parameter.TransactionSequenceCounter, false));
        ruleSet.add(new CommandParameterRule(Parameter.DefaultValueForDDOL, true));
        ruleSet.add(new CommandParameterRule(Parameter.AuthorizationResponseCodeList, true));
        ruleSet.add(new CommandParameterRule(Parameter.TerminalConfiguration, false));
        ruleSet.add(new CommandParameterRule(Parameter.OverallContactlessTransactionLimit, false));
        ruleSet.add(new CommandParameterRule(Parameter.PINEntryDisplayPromptString, false));
        ruleSet.add(new CommandParameterRule(Parameter.ExtraProgressMessageFlag, false));
        ruleSet.add(new CommandParameterRule(Parameter.RetryConfigurationFlag, false));
        ruleSet.add(new CommandParameterRule(Parameter.AcquirerExclusionList, false));
        ruleSet.add(new CommandParameterRule(Parameter.TransactionClass, false));
        //Ends
        rules.put(Command.EMVStartTransaction, ruleSet);
        //Ends here EMVStartTransactionRule

        ruleSet = new HashSet<CommandParameterRule>();//Second rule set - EMVTransactionData Starts here
        // Eight required here: Command, the floor limit, the three threshold and percentage
        // values, and the three terminal action codes.
        ruleSet.add(new CommandParameterRule(Parameter.Command, true));
        ruleSet.add(new CommandParameterRule(Parameter.AmountAuthorizedBinary, false));
        ruleSet.add(new CommandParameterRule(Parameter.AmountAuthorizedNumeric, false));
        ruleSet.add(new CommandParameterRule(Parameter.AmountOtherBinary, false));
        ruleSet.add(new CommandParameterRule(Parameter.AmountOtherNumeric, false));
        ruleSet.add(new CommandParameterRule(Parameter.AmountOfLasttransactionWithSameCard, false));
        ruleSet.add(new CommandParameterRule(Parameter.CardIsInTheHotlist, false));
        ruleSet.add(new CommandParameterRule(Parameter.TransactionForcedOnline, false));
        ruleSet.add(new CommandParameterRule(Parameter.TerminalCountryCode, false));
        ruleSet.add(new CommandParameterRule(Parameter.TerminalFloorLimit, true));
        // Required flags are per command: TerminalCapabilities and, below, DefaultValueForDDOL are
        // optional here but required for EMVStartTransaction.
        ruleSet.add(new CommandParameterRule(Parameter.TerminalCapabilities, false));

        ruleSet.add(new CommandParameterRule(Parameter.ThresholdValue, true));
        ruleSet.add(new CommandParameterRule(Parameter.TargetPercentage, true));
        ruleSet.add(new CommandParameterRule(Parameter.Maximumtargetpercentage, true));

        ruleSet.add(new CommandParameterRule(Parameter.TerminalActionCodeDefault, true));
        ruleSet.add(new CommandParameterRule(Parameter.TerminalActionCodeDenial, true));
        ruleSet.add(new CommandParameterRule(Parameter.TerminalActionCodeOnline, true));
        ruleSet.add(new CommandParameterRule(Parameter.DefaultValueForDDOL, false));
        ruleSet.add(new CommandParameterRule(Parameter.DefaultValueForTDOL, false));
        ruleSet.add(new CommandParameterRule(Parameter.PINEntryDisplayPromptString, false));
        ruleSet.add(new CommandParameterRule(Parameter.VerificationonlyTransactionFlag, false));

        //Parameters for online pin
        ruleSet.add(new CommandParameterRule(Parameter.MasterSessionKeyLocator, false));
        ruleSet.add(new CommandParameterRule(Parameter.OnlinePINBlockKeyLocator, false));
        ruleSet.add(new CommandParameterRule(Parameter.OnlinePINBlockFormat, false));

        //Parameters for MAC
        ruleSet.add(new CommandParameterRule(Parameter.MACDOL, false));
        ruleSet.add(new CommandParameterRule(Parameter.MACData, false));
        ruleSet.add(new CommandParameterRule(Parameter.MACInitialisationVector, false));//Ends
        rules.put(Command.EMVTransactionData, ruleSet);
        //EMVTransactionData Ends here

        ruleSet = new HashSet<CommandParameterRule>();//Third rule set - EMVCompleteTransaction Starts here
        // Only Command and ResultofOnlineProcess are required. AuthorizationResponseCodeList,
        // which EMVStartTransaction requires, is optional here.
        ruleSet.add(new CommandParameterRule(Parameter.Command, true));
        ruleSet.add(new CommandParameterRule(Parameter.ResultofOnlineProcess, true));
        ruleSet.add(new CommandParameterRule(Parameter.IssuerScript1, false));
        ruleSet.add(new CommandParameterRule(Parameter.IssuerScript2, false));
        ruleSet.add(new CommandParameterRule(Parameter.WrapperforIssuerScriptTagWithIncorrectLength, false));
        ruleSet.add(new CommandParameterRule(Parameter.AuthorizationCode, false));
        ruleSet.add(new CommandParameterRule(Parameter.AuthorizationResponseCode, false));
        ruleSet.add(new CommandParameterRule(Parameter.IssuerAuthenticationData, false));
        ruleSet.add(new CommandParameterRule(Parameter.AuthorizationResponseCodeList, false));

        rules.put(Command.EMVCompleteTransaction, ruleSet);//EMVCompleteTransaction Ends here

        ruleSet = new HashSet<CommandParameterRule>();//4th rule set - EMVTransactionStop starts here
        // A map holding only Command mapped to EMVTransactionStop passes, since nothing else is
        // required.
        ruleSet.add(new CommandParameterRule(Parameter.Command, true));
        ruleSet.add(new CommandParameterRule(Parameter.AlternateMessageForRemoveCardPrompt, false));
        ruleSet.add(new CommandParameterRule(Parameter.ContactlessSignatureCheckResult, false));
        rules.put(Command.EMVTransactionStop, ruleSet);//EMVTransactionStop ends here
    }

    /**
     * Returns the set stored in the table itself, so a caller that changes it changes the rules
     * for every later check. Returns null for commands with no entry.
     */
    static Set<CommandParameterRule> getRules(Command command){
        return rules.get(command);
    }

    /**
     * Returns Parameter.Command when the command is absent, otherwise one required parameter
     * missing from computedParams, or null when none is missing. Presence means the key exists, so
     * a key mapped to null still counts.
     */
    static Parameter findMissingParameter(Map<Parameter, Object> computedParams) {

        // The Command entry must hold a Command value; any other type throws ClassCastException
        // here.
        Command command = (Command) computedParams.get(Parameter.Command);
        Parameter missingRule = null;

        if(command == null)
            return Parameter.Command;

        // A null set, for commands such as DisplayControl, skips the loop and yields null.
        Set<CommandParameterRule> ruleSet = getRules(command);

        if(ruleSet != null) {
            /**
             * Iterate over all the rules
             */
            Iterator<CommandParameterRule> iterator = ruleSet.iterator();
            // HashSet order decides which one is reported when several required parameters are
            // absent. Example: EMVCompleteTransaction with only Command present returns
            // ResultofOnlineProcess, its sole other required rule.
            while (iterator.hasNext()){
                CommandParameterRule rule = iterator.next();
                if(rule.isRequired() && !(computedParams.containsKey(rule.getParameter()))){
                    missingRule = rule.getParameter();
                    break;
                }
            }
        }

        return missingRule;
    }

}
