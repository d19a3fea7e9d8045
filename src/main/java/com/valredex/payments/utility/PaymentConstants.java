/*
 * Turns payment response codes into text people can read, and defines the enums that tag payments
 * and transactions with numeric ids, labels and icons. The first lookup tries a fixed set of exact
 * string codes. Only if none match does it parse the code as an integer and pick an Android string
 * resource through the application-wide context. The second lookup maps integer codes to English
 * sentences written inline, and the third maps prefixed string codes to resources. Every lookup
 * ends at the same "Unknown Response From Processor" text when nothing matches. Each enum stores
 * its own integer id and provides a static scan over values() to turn that id back into a label or
 * constant, matching on the stored ids and never on ordinal().
 */
package com.valredex.payments.utility;

import android.content.Context;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;

/**
 * Holds only static methods and nested types, so it is used without an instance. No field shown
 * here is changed after construction, so the lookups can be called in any order and from any
 * caller without setup.
 */
public class PaymentConstants
{
	/**
	 * Resolves a response code in two stages. First an if/else chain compares the raw string
	 * against exact codes, including underscore-suffixed ones that parseInt could never accept.
	 * Only when none of those match is the code parsed and sent through an integer switch.
	 * Matching is exact and case-sensitive. For example, "ep508" or "207_13" match no string
	 * branch, then fail to parse, and so end at the default message.
	 */
	public static String getErrorMessage(String errorcode)
	{
		// Resources are read through the application singleton rather than a Context passed in by
		// the caller, so code with no Activity at hand can call this. Resource strings follow the
		// device's current locale; the few literal messages below are the same in every locale.
		Context appcontext=ValredexApplication.getInstance();
		// Every branch below assigns this variable, so the empty starting value is never what gets
		// returned.
		String errorMsg="";
		// Null is tested before anything else so that none of the equals calls below runs on a
		// null reference. A null code gets a fixed resource message instead of a
		// NullPointerException.
		if(errorcode==null)
		{
			errorMsg=appcontext.getString(R.string.err207_12);
		}
		else if(errorcode.equals("207_01"))
		{
			errorMsg=appcontext.getString(R.string.err207_01);
		}

		else if (errorcode.equals("EP508"))
		{
			// One of the few outcomes given as a literal, not a resource, so it stays English
			// whatever locale the app runs in, and editing the resource files does not change it.
			errorMsg="Transaction Reversed";
		}

		else if(errorcode.equals("8888"))
		{
			// This code is matched as a string before any parsing. The integer switch below has no
			// 8888 case, so if this test were moved after the parse the code would fall to the
			// unknown-processor message instead.
			errorMsg=appcontext.getString(R.string.err8888);
		}

		else if(errorcode.equals("207_02"))
		{
			errorMsg=appcontext.getString(R.string.err207_02);
		}

		else if(errorcode.equals("207_03"))
		{
			errorMsg=appcontext.getString(R.string.err207_03);
		}

		else if(errorcode.equals("207_04"))
		{
			errorMsg=appcontext.getString(R.string.err207_04);
		}

		else if(errorcode.equals("207_05"))
		{
			errorMsg=appcontext.getString(R.string.err207_05);
		}

		else if(errorcode.equals("207_06"))
		{
			errorMsg=appcontext.getString(R.string.err207_06);
		}

		else if(errorcode.equals("207_07"))
		{
			errorMsg=appcontext.getString(R.string.err207_06);
		}
		else if(errorcode.equals("207_08"))
		{
			errorMsg=appcontext.getString(R.string.err207_06);
		}
		else if(errorcode.equals("207_09"))
		{
			errorMsg=appcontext.getString(R.string.err207_06);
		}
		else if(errorcode.equals("207_10"))
		{
			errorMsg=appcontext.getString(R.string.err207_06);
		}
		else if(errorcode.equals("207_11"))
		{
			errorMsg=appcontext.getString(R.string.err207_06);
		}
		else if(errorcode.equals("207_12"))
		{
			errorMsg=appcontext.getString(R.string.err207_06);
		}
		else if(errorcode.equals("5027_01"))
		{
			// The suffixed family runs from _01 to _21, each with its own resource. The bare code
			// "5027" has no suffix and is not matched here; it is parsed and handled by the 5027
			// case in the switch, which uses a different resource.
			errorMsg=appcontext.getString(R.string.err5027_01);
		}

		else if(errorcode.equals("5027_02"))
		{
			errorMsg=appcontext.getString(R.string.err5027_02);
		}

		else if(errorcode.equals("5027_03"))
		{
			errorMsg=appcontext.getString(R.string.err5027_03);
		}

		else if(errorcode.equals("5027_04"))
		{
			errorMsg=appcontext.getString(R.string.err5027_04);
		}

		else if(errorcode.equals("5027_05"))
		{
			errorMsg=appcontext.getString(R.string.err5027_05);
		}

		else if(errorcode.equals("5027_06"))
		{
			errorMsg=appcontext.getString(R.string.err5027_06);
		}

		else if(errorcode.equals("5027_07"))
		{
			errorMsg=appcontext.getString(R.string.err5027_07);
		}

		else if(errorcode.equals("5027_08"))
		{
			errorMsg=appcontext.getString(R.string.err5027_08);
		}

		else if(errorcode.equals("5027_09"))
		{
			errorMsg=appcontext.getString(R.string.err5027_09);
		}

		else if(errorcode.equals("5027_10"))
		{
			errorMsg=appcontext.getString(R.string.err5027_10);
		}
		else if(errorcode.equals("5027_11"))
		{
			errorMsg=appcontext.getString(R.string.err5027_11);
		}
		else if(errorcode.equals("5027_12"))
		{
			errorMsg=appcontext.getString(R.string.err5027_12);
		}
		else if(errorcode.equals("5027_13"))
		{
			errorMsg=appcontext.getString(R.string.err5027_13);
		}
		else if(errorcode.equals("5027_14"))
		{
			errorMsg=appcontext.getString(R.string.err5027_14);
		}
		else if(errorcode.equals("5027_15"))
		{
			errorMsg=appcontext.getString(R.string.err5027_15);
		}
		else if(errorcode.equals("5027_16"))
		{
			errorMsg=appcontext.getString(R.string.err5027_16);
		}
		else if(errorcode.equals("5027_17"))
		{
			errorMsg=appcontext.getString(R.string.err5027_17);
		}
		else if(errorcode.equals("5027_18"))
		{
			errorMsg=appcontext.getString(R.string.err5027_18);
		}
		else if(errorcode.equals("5027_19"))
		{
			errorMsg=appcontext.getString(R.string.err5027_19);
		}
		else if(errorcode.equals("5027_20"))
		{
			errorMsg=appcontext.getString(R.string.err5027_20);
		}
		else if(errorcode.equals("5027_21"))
		{
			errorMsg=appcontext.getString(R.string.err5027_21);
		}

		else
		{
			// Minus one is the sentinel for text that is not a valid int. The switch has no case
			// for it, so it reaches the default. For example, "abc" or "12.5" leave minus one
			// here, and "9999999999" overflows int so that parseInt throws and the value again
			// stays minus one.
			int errcode=-1;
			try
			{
				// parseInt accepts a leading sign and leading zeros but no spaces. So "051" and
				// "+51" both become 51 and get the case 51 message, while " 51" or "51 " throw and
				// keep the sentinel.
				errcode=Integer.parseInt(errorcode);
			}
			catch(Exception ex){}

			// Only the listed integers have messages. Gaps such as 6 to 11, 16 to 29, 309 or 315
			// land on the default. Because suffixed string codes were already taken out above, the
			// default here covers both text that did not parse and numbers that are not listed.
			switch (errcode)
			{

				// Reached only when the caller passes the literal text "-11". The parse-failure
				// sentinel is minus one, not minus eleven, so malformed input never gets this
				// retry message.
				case -11:
					errorMsg="Something went wrong " + "\n" +" Please retry";
					break;

				// Zero gets a literal reversal message, not a resource. The inline table in the
				// second lookup answers zero with an OK message instead, so the two tables give
				// opposite readings of the same number.
				case 0:
					errorMsg="Transaction has been reversed";
					break;
				case 1:
					errorMsg=appcontext.getString(R.string.err1);
					break;
				case 2:
					errorMsg=appcontext.getString(R.string.err02);
					break;
				case 3:
					errorMsg=appcontext.getString(R.string.err03);
					break;
				case 4:
					errorMsg=appcontext.getString(R.string.err04);
					break;
				case 5:
					errorMsg=appcontext.getString(R.string.err05);
					break;
				case 12:
					errorMsg=appcontext.getString(R.string.err12);
					break;
				case 13:
					errorMsg=appcontext.getString(R.string.err13);
					break;
				case 14:
					errorMsg=appcontext.getString(R.string.err14);
					break;
				case 15:
					errorMsg=appcontext.getString(R.string.err15);
					break;

				case 30:
					errorMsg=appcontext.getString(R.string.err30);
					break;
				case 33:
					errorMsg=appcontext.getString(R.string.err33);
					break;
				case 34:
					errorMsg=appcontext.getString(R.string.err34);
					break;
				case 38:
					errorMsg=appcontext.getString(R.string.err38);
					break;
				case 39:
					errorMsg=appcontext.getString(R.string.err39);
					break;
				case 41:
					errorMsg=appcontext.getString(R.string.err41);
					break;
				case 42:
					errorMsg=appcontext.getString(R.string.err42);
					break;
				case 51:
					errorMsg=appcontext.getString(R.string.err51);
					break;
				case 52:
					errorMsg=appcontext.getString(R.string.err52);
					break;
				case 54:
					errorMsg=appcontext.getString(R.string.err54);
					break;
				case 55:
					errorMsg=appcontext.getString(R.string.err55);
					break;
				case 57:
					errorMsg=appcontext.getString(R.string.err57);
					break;
				case 58:
					errorMsg=appcontext.getString(R.string.err58);
					break;
				case 59:
					errorMsg=appcontext.getString(R.string.err59);
					break;
				case 61:
					errorMsg=appcontext.getString(R.string.err61);
					break;
				case 62:
					errorMsg=appcontext.getString(R.string.err62);
					break;
				case 63:
					errorMsg=appcontext.getString(R.string.err63);
					break;
				case 75:
					errorMsg=appcontext.getString(R.string.err75);
					break;
				case 89:
					errorMsg=appcontext.getString(R.string.err89);
					break;
				case 91:
					errorMsg=appcontext.getString(R.string.err91);
					break;
				case 92:
					errorMsg=appcontext.getString(R.string.err92);
					break;
				case 95:
					errorMsg=appcontext.getString(R.string.err95);
					break;
				case 96:
					errorMsg=appcontext.getString(R.string.err96);
					break;
				case 98:
					errorMsg=appcontext.getString(R.string.err98);
					break;
				case 101:
					errorMsg=appcontext.getString(R.string.err101);
					break;
				case 102:
					errorMsg=appcontext.getString(R.string.err102);
					break;

				case 103:
					errorMsg=appcontext.getString(R.string.err103);
					break;

				case 104:
					errorMsg=appcontext.getString(R.string.err104);
					break;

				case 105:
					errorMsg=appcontext.getString(R.string.err105);
					break;

				case 106:
					errorMsg=appcontext.getString(R.string.err106);
					break;

				case 107:
					errorMsg=appcontext.getString(R.string.err107);
					break;

				case 108:
					errorMsg=appcontext.getString(R.string.err108);
					break;

				case 109:
					errorMsg=appcontext.getString(R.string.err109);
					break;

				case 110:
					errorMsg=appcontext.getString(R.string.err110);
					break;

				case 127:
					errorMsg=appcontext.getString(R.string.err127);
					break;

				// Cases 200 to 207 cover only bare numbers. A suffixed code such as "207_05" was
				// resolved by the string chain above. An unlisted one such as "207_13" fails
				// parseInt because of the underscore and never reaches these cases.
				case 200:
					errorMsg=appcontext.getString(R.string.err200);
					break;
				case 201:
					errorMsg=appcontext.getString(R.string.err201);
					break;
				case 202:
					errorMsg=appcontext.getString(R.string.err202);
					break;
				case 203:
					errorMsg=appcontext.getString(R.string.err203);
					break;
				case 204:
					errorMsg=appcontext.getString(R.string.err204);
					break;
				case 205:
					errorMsg=appcontext.getString(R.string.err205);
					break;
				case 206:
					errorMsg=appcontext.getString(R.string.err206);
					break;
				case 207:
					errorMsg=appcontext.getString(R.string.err207);
					break;

				case 300:
					errorMsg=appcontext.getString(R.string.err300);
					break;
				case 301:
					errorMsg=appcontext.getString(R.string.err301);
					break;
				case 302:
					errorMsg=appcontext.getString(R.string.err302);
					break;
				case 303:
					errorMsg=appcontext.getString(R.string.err303);
					break;
				case 304:
					errorMsg=appcontext.getString(R.string.err304);
					break;
				case 305:
					errorMsg=appcontext.getString(R.string.err305);
					break;
				case 306:
					errorMsg=appcontext.getString(R.string.err306);
					break;
				case 307:
					errorMsg=appcontext.getString(R.string.err307);
					break;
				case 308:
					errorMsg=appcontext.getString(R.string.err308);
					break;

				case 310:
					errorMsg=appcontext.getString(R.string.err310);
					break;

				case 311:
					errorMsg=appcontext.getString(R.string.err311);
					break;

				// Literal text sitting in a run of resource-backed cases. Translations added to
				// the resource files do not reach this message, and the same goes for case 323
				// below.
				case 312:
					errorMsg="Network Error";
					break;

				case 313:
					errorMsg=appcontext.getString(R.string.err313);
					break;

				case 314:
					errorMsg=appcontext.getString(R.string.err314);
					break;

				case 316:
					errorMsg=appcontext.getString(R.string.err316);
					break;

				case 317:
					errorMsg=appcontext.getString(R.string.err317);
					break;

				case 318:
					errorMsg=appcontext.getString(R.string.err318);
					break;

				case 319:
					errorMsg=appcontext.getString(R.string.err319);
					break;

				case 320:
					errorMsg=appcontext.getString(R.string.err320);
					break;

				case 321:
					errorMsg=appcontext.getString(R.string.err321);
					break;

				case 322:
					errorMsg=appcontext.getString(R.string.err322);
					break;
				case 323:
					errorMsg="Reversal Not Present";
					break;

				case 400:
					errorMsg=appcontext.getString(R.string.err400);
					break;

				case 401:
					errorMsg=appcontext.getString(R.string.err401);
					break;

				case 402:
					errorMsg=appcontext.getString(R.string.err402);
					break;

				case 403:
					errorMsg=appcontext.getString(R.string.err403);
					break;

				case 404:
					errorMsg=appcontext.getString(R.string.err404);
					break;

				case 501:
					errorMsg=appcontext.getString(R.string.err501);
					break;
				case 502:
					errorMsg=appcontext.getString(R.string.err502);
					break;

				case 700:
					errorMsg=appcontext.getString(R.string.err700);
					break;

				case 701:
					errorMsg=appcontext.getString(R.string.err701);
					break;

				case 702:
					errorMsg=appcontext.getString(R.string.err702);
					break;

				case 703:
					errorMsg=appcontext.getString(R.string.err703);
					break;

				// Reads a resource named for network problems rather than a numbered error
				// resource, so editing the numbered error strings leaves this message unchanged.
				case 999:
					errorMsg=appcontext.getString(R.string.networkIssue);
					break;

				case 1001:
					errorMsg=appcontext.getString(R.string.err1001);
					break;

				case 1002:
					errorMsg=appcontext.getString(R.string.err1002);
					break;

				case 1003:
					errorMsg=appcontext.getString(R.string.err1003);
					break;

				case 1004:
					errorMsg=appcontext.getString(R.string.err1004);
					break;

				case 1005:
					errorMsg=appcontext.getString(R.string.err1005);
					break;

				case 1006:
					errorMsg=appcontext.getString(R.string.err1006);
					break;

				case 1007:
					errorMsg=appcontext.getString(R.string.err1007);
					break;

				case 1008:
					errorMsg=appcontext.getString(R.string.err1008);
					break;

				case 1009:
					errorMsg=appcontext.getString(R.string.err1009);
					break;

				case 1010:
					errorMsg=appcontext.getString(R.string.err1011);
					break;

				case 1011:
					errorMsg=appcontext.getString(R.string.err1011);
					break;
				case 1012:
					errorMsg=appcontext.getString(R.string.err1012);
					break;
				case 1013:
					errorMsg=appcontext.getString(R.string.err1013);
					break;
				case 1014:
					errorMsg=appcontext.getString(R.string.err1014);
					break;
				case 1015:
					errorMsg=appcontext.getString(R.string.err1015);
					break;
				case 1016:
					errorMsg=appcontext.getString(R.string.err1016);
					break;
				case 1025:
					errorMsg=appcontext.getString(R.string.err1025);
					break;

				case 1026:
					errorMsg=appcontext.getString(R.string.err1026);
					break;

				case 1027:
					errorMsg=appcontext.getString(R.string.err1027);
					break;

				case 1028:
					errorMsg=appcontext.getString(R.string.err1028);
					break;

				case 1029:
					errorMsg=appcontext.getString(R.string.err1029);
					break;

				case 1031:
					errorMsg=appcontext.getString(R.string.err1031);
					break;

				case 1032:
					errorMsg=appcontext.getString(R.string.err1032);
					break;

				case 1033:
					errorMsg=appcontext.getString(R.string.err1033);
					break;

				case 1034:
					errorMsg=appcontext.getString(R.string.err1034);
					break;
				case 1035:
					errorMsg=appcontext.getString(R.string.err1035);
					break;
				case 1036:
					errorMsg=appcontext.getString(R.string.err1036);
					break;
				case 1037:
					errorMsg=appcontext.getString(R.string.err1037);
					break;
				case 1038:
					errorMsg=appcontext.getString(R.string.err1038);
					break;
				case 1039:
					errorMsg=appcontext.getString(R.string.err1039);
					break;



				// The cases from 5001 to 5038 are reached only by bare numbers.
				// Underscore-suffixed forms were matched by the string chain before parsing, or
				// else rejected by parseInt.
				case 5001:
					errorMsg=appcontext.getString(R.string.err5001);
					break;

				case 5002:
					errorMsg=appcontext.getString(R.string.err5002);
					break;

				case 5003:
					errorMsg=appcontext.getString(R.string.err5003);
					break;

				case 5004:
					errorMsg=appcontext.getString(R.string.err5004);
					break;

				case 5005:
					errorMsg=appcontext.getString(R.string.err5005);
					break;

				case 5006:
					errorMsg=appcontext.getString(R.string.err5006);
					break;

				case 5014:
					errorMsg=appcontext.getString(R.string.err5014);
					break;

				case 5015:
					errorMsg=appcontext.getString(R.string.err5015);
					break;

				case 5018:
					errorMsg=appcontext.getString(R.string.err5018);
					break;

				case 5019:
					errorMsg=appcontext.getString(R.string.err5019);
					break;

				case 5021:
					errorMsg=appcontext.getString(R.string.err5021);
					break;

				case 5022:
					errorMsg=appcontext.getString(R.string.err5022);
					break;

				case 5025:
					errorMsg=appcontext.getString(R.string.err5025);
					break;

				case 5026:
					errorMsg=appcontext.getString(R.string.err5026);
					break;

				case 5027:
					errorMsg=appcontext.getString(R.string.err5027);
					break;
				case 5031:
					errorMsg=appcontext.getString(R.string.err5031);
					break;

				case 5032:
					errorMsg=appcontext.getString(R.string.err5032);
					break;

				case 5034:
					errorMsg=appcontext.getString(R.string.err5034);
					break;
				case 5035:
					errorMsg=appcontext.getString(R.string.err5035);
					break;
				case 5036:
					errorMsg=appcontext.getString(R.string.err5036);
					break;
				case 5037:
					errorMsg=appcontext.getString(R.string.err5037);
					break;
				case 5038:
					errorMsg=appcontext.getString(R.string.err5038);
					break;

				// Shared fallback text, the same literal as the default in the other two lookups.
				// A caller can therefore compare the returned string with it to find out that a
				// code had no mapping.
				default:
					errorMsg="Unknown Response From Processor";
					break;
			}
		}
		// Always a message from one of the branches above. An unmatched or malformed code gives
		// the fallback text, not an empty string.
		return errorMsg;
	}

	/**
	 * An interface used only to hold two int constants. Interface fields are implicitly public,
	 * static and final, so these are compile-time constants that get copied into the classes that
	 * use them. Changing a value therefore needs every such class to be recompiled.
	 */
	public interface TransactionMode {

		int FULL = 5678; // full payment
		int SPLIT = 1234; // split payment

	}

	/**
	 * Status ids run from 1 to 11 in declaration order, with no gaps and no zero. Labels that also
	 * appear in the transaction-status enum carry different numbers here (APPROVED is 4 here and 2
	 * there), so an id must be resolved against the enum it was stored from.
	 */
	public enum PaymentStatus {

		INITIATED(1, "Initiated"),
		IN_PROCESS(2, "In Process"),
		PENDING(3, "Pending"),
		APPROVED(4, "Approved"),
		DEPOSITED(5, "Deposited"),
		FAILED(6, "Failed"),
		REFUNDED(7, "Refunded"),
		VOIDED(8, "Voided"),
		SCHEDULE(9, "Scheduled"),
		CANCELLED(10, "Cancelled"),
		DEPOSIT_QUEUE(11, "Deposit Queue");

		/**
		 * Both values are final and set once in the constructor, so each constant's id and label
		 * stay fixed for the life of the process.
		 */
		private final int PAYMENT_STATUS_ID;
		private final String PAYMENT_STATUS;

		PaymentStatus(int id, final String status) {

			this.PAYMENT_STATUS_ID = id;
			this.PAYMENT_STATUS = status;
		}

		public int getPaymentStatusId() {
			return PAYMENT_STATUS_ID;
		}

		public String getPaymentStatus() {
			return PAYMENT_STATUS;
		}

		/**
		 * Scans every constant in declaration order, comparing the stored id, and returns the
		 * label of the first match. If nothing matches it returns null, so callers must handle
		 * null. For example, 4 gives "Approved", 9 gives "Scheduled" (the constant itself is named
		 * SCHEDULE), and 0 or 12 give null.
		 */
		public static String getNameById(int id) {
			for (PaymentStatus e : values()) {
				if (id == e.getPaymentStatusId())
					return e.getPaymentStatus();
			}
			return null;
		}

	}

	/**
	 * Each constant pairs a numeric type id with a display label and a drawable resource id for
	 * its icon. Ids are not unique: 36 is declared twice, and the lookup returns whichever comes
	 * first in declaration order. Several card constants share the label "Card Payment" and one
	 * icon, so the label alone cannot tell them apart.
	 */
	public enum TransactionType {

		CASH(2, "Cash Payment", R.drawable.icon_rupee_cash),
		CITRUS(5, "Citrus Wallet", R.drawable.icon_history_citrus),
		MOM(6, "MOM Wallet", R.drawable.icon_mom_no_outline),
		JANACASH(7, "Janacash Wallet", R.drawable.icon_history_janacash),
		FREECAHRGE(8, "Freecharge Wallet", R.drawable.icon_freecharge_no_outline),
		OLA(9, "OLA Money", R.drawable.icon_ola_no_outline),
		BITCOINS(10, "Bitcoins Payment", R.drawable.icon_payment_bitcoins),
		/**
		 * This constant and the reward-points one below reuse the cash icon, so on screen only the
		 * label and the stored id tell them apart from plain cash.
		 */
		COD(12, "COD Payment", R.drawable.icon_rupee_cash),
		POINTS(13, "Reward Points", R.drawable.icon_rupee_cash),
		CARD(22, "Card Payment", R.drawable.icon_card),
		CHEQUE(21, "Cheque Payment", R.drawable.icon_payment_cheque),
		CARD_IDFC(23, "Card Payment", R.drawable.icon_card),
		CARD_RENNETIX(24, "Card Payment", R.drawable.icon_card),
		CARD_MSWIPE(36, "Card Payment", R.drawable.icon_card),
		CASH_AT_POS(30, "Cash At POS", R.drawable.icon_cash_at_pos),
		CARD_BIJLIPAY(31, "Card Payment", R.drawable.icon_card),
		TMW(15, "The Mobile Wallet", R.drawable.icon_history_tmw),
		IDEA(16, "Idea Money", R.drawable.icon_history_idea),
		MOBIKWIK(17, "Mobikwik Wallet", R.drawable.icon_mobikwik_no_outline),
		PAZAPP(18, "PayZapp Wallett", R.drawable.icon_history_pay_zapp),
		M_PESA(25, "m-Pesa Wallet", R.drawable.icon_mpesa_no_outline),
		POCKETS(19, "Pockets Payment", R.drawable.icon_pockets_no_outline),
		UPI(20, "UPI Payment", R.drawable.icon_payment_upi),
		YES_PAY(26, "Yes Pay", R.drawable.icon_history_yes_pay),
		UPI_QR(27, "UPI QR ", R.drawable.icon_payment_upi_qr_code),
		/**
		 * Ids are not in ascending order; 99 sits between 27 and 34. Order does not change the
		 * result for a unique id, but it does decide which constant wins when two constants share
		 * an id.
		 */
		AADHAAR_PAY(99, "Aadhaar Pay", R.drawable.icon_aadhaar_pay),
		BHARAT_QR(34, "Bharat QR", R.drawable.icon_bharat_qr),
		EMI(35, "EMI", R.drawable.icon_emi),
		VISA(36, "VISA",R.drawable.icon_visa),
		MASTERCARD(37, "Mastercard", R.drawable.icon_mastercard),
		RUPAY(38, "RuPay", R.drawable.icon_rupay),
		StaticQR(61, "Static QR", R.drawable.icon_payment_upi_qr_code),
		RennetixQPOS(62, "Rennetix QPOS", R.drawable.icon_card),
		/**
		 * Ids 101 and 102 repeat the label and icon of the constants at 36 and 37. Id 103 uses the
		 * same icon as 38 with a label that differs only in letter case. So two ids can look
		 * identical on screen while staying distinct when stored.
		 */
		VISAFORCARD(101, "VISA", R.drawable.icon_visa),
		MASTERCARDFORCARD(102, "Mastercard", R.drawable.icon_mastercard),
		RUPAYFORCARD(103, "Rupay", R.drawable.icon_rupay),
		MAESSTRO(104, "Maestro", R.drawable.icon_maestro),
		DISCOVER(105, "Discover", R.drawable.icon_discover),
		DINERCLUB(106, "Dinerclub", R.drawable.icon_diners),
		CREDIT(57, "Credit", R.drawable.icon_credit),
		/**
		 * Id zero is the fallback constant for the lookup below. Its place at the end of the list
		 * does not matter for zero, because the lookup checks zero before it scans.
		 */
		DEFAULT(0, "Default", R.drawable.icon_rupee_cash);

		private final int TRANSACTION_TYPE_ID;
		private final String TRANSACTION_TYPE;

		/**
		 * An Android drawable resource id fixed at build time. It is only an int, so showing the
		 * image needs a Context or a view on the caller's side.
		 */
		private final int icon;

		TransactionType(int id, final String status, int iconId) {

			this.TRANSACTION_TYPE_ID = id;
			this.TRANSACTION_TYPE = status;
			this.icon = iconId;
		}

		/**
		 * Resolves a stored type id to its constant and never returns null: zero and any unknown
		 * id both give DEFAULT. For example, 22 returns the constant labelled "Card Payment", 36
		 * returns the earlier-declared of the two constants carrying 36, and 999 returns DEFAULT.
		 */
		public static TransactionType getTransactionType(int id) {

			// Zero returns at once, without scanning and without the call inside the loop. The
			// scan would also find DEFAULT, but only after comparing every other constant.
			if (id == 0)
				return DEFAULT;

			for (TransactionType e : values()) {
				if (id == e.getTransactionTypeId()) {
					// Calls Logger.v with a fixed tag and the matched label on each successful
					// match. A caller that resolves many records in a loop makes one such call per
					// record. The zero and no-match paths make no call.
					Logger.v("HistoryAdapter", "TRANSACTION TYPE : " + e.getTransactionType());
					return e;
				}
			}

			// Reached only when no constant carries the id. Returning DEFAULT instead of null lets
			// callers use getIcon and getTransactionType on the result without a null check.
			return DEFAULT;

		}

		/**
		 * Replaces the usual enum toString, which returns the constant name. String concatenation,
		 * String.valueOf and log output of a constant therefore give the numeric id, for example
		 * "22". name() still returns the identifier, and Enum.valueOf expects that name, so it
		 * cannot read back what toString produces.
		 */
		@Override
		public String toString() {
			return String.valueOf(TRANSACTION_TYPE_ID);
		}

		public int getTransactionTypeId() {
			return TRANSACTION_TYPE_ID;
		}

		public String getTransactionType() {
			return TRANSACTION_TYPE;
		}

		public int getIcon() {
			return icon;
		}

	}

	/**
	 * Ids run from 0 to 9, with DEFAULT at zero as the fallback. This enum has no scheduled or
	 * voided states, and it numbers the labels it shares with the payment-status enum differently.
	 */
	public enum TransactionStatus {

		INITIATED(1, "Initiated"),
		APPROVED(2, "Approved"),
		IN_PROCESS(3, "In Process"),
		PENDING(4, "Pending"),
		CANCELLED(5, "Cancelled"),
		FAILED(6, "Failed"),
		REFUNDED(7, "Refunded"),
		DEPOSITED(8, "Deposited"),
		DEPOSIT_QUEUE(9, "Deposit Queue"),
		DEFAULT(0, "DEFAULT");

		private final int TRANSACTION_STATUS_ID;
		private final String TRANSACTION_STATUS;

		TransactionStatus(int id, final String status) {

			this.TRANSACTION_STATUS_ID = id;
			this.TRANSACTION_STATUS = status;
		}

		public int getTransactionStatusId() {
			return TRANSACTION_STATUS_ID;
		}

		public String getTransactionStatus() {
			return TRANSACTION_STATUS;
		}

		/**
		 * A static overload that shares its name with the no-argument instance getter above.
		 * Called with an int, it returns a constant; called with no argument on a constant, the
		 * getter returns the label string. It scans the stored ids and returns DEFAULT, not null,
		 * when none match; zero matches DEFAULT inside the loop. For example, 2 gives APPROVED and
		 * 10 gives DEFAULT.
		 */
		public static TransactionStatus getTransactionStatus(int id) {

			for (TransactionStatus e : values()) {
				if (id == e.getTransactionStatusId())
					return e;
			}

			return DEFAULT;

		}

	}

	/**
	 * Gives each processor constant a sparse numeric id: 1, 2, 4, 7 and 23. There is no reverse
	 * lookup here, so turning an id back into a constant means scanning values() the way the other
	 * enums do.
	 */
	public enum ProcessorType {

		MRL(1),
		IDFC(2),
		RENNETIX(4),
		BIJLIPAY(7),
		QPOSmini(23);

		/**
		 * Not declared final, but only the constructor assigns it in the code shown, so it acts as
		 * a fixed value for each constant.
		 */
		private int processorId;

		ProcessorType(int processorId) {

			this.processorId = processorId;
		}

		public int getProcessorId() {
			return processorId;
		}
	}


	/**
	 * Maps a numeric response code to an English sentence written inline. It reads no resource and
	 * takes no Context, so it does not touch the application singleton, and its text is the same
	 * in every locale. Several codes share one message through fall-through case labels.
	 * Success-like codes such as 0, 850 and 9500 also have entries, so getting a message back does
	 * not by itself mean a failure.
	 */
	public static String getBijlipayErrorCodes(String rescode)
	{
		int errcode;
		try {
			// parseInt throws NumberFormatException for null as well as for non-numeric text, and
			// the catch below handles both. Zero-padded codes parse to their number, so "05"
			// becomes 5 and "00" becomes 0.
			errcode=Integer.parseInt(rescode);
		} catch (Exception ex) {
			// The switch has no case for minus eleven, so malformed or null input always ends at
			// the default message. The first lookup, by contrast, gives minus eleven its own retry
			// message; here it is only a sentinel.
			errcode=-11;
		}
		// Every case, including the default, overwrites this value, so the empty start is never
		// returned.
		String errorMsg="";
		switch (errcode) {
			// Zero maps to an OK message here, while the first lookup answers zero with a reversal
			// message. The same raw code must be sent to the table that matches its source.
			case 0:
				errorMsg="Transaction OK.";
				break;
			case 2:
				errorMsg="Voice authorization is not possible in case of Internet payment.";
				break;
			case 3:
				errorMsg="Invalid Merchant Number.";
				break;
			case 4:
				errorMsg="Retain Card.";
				break;
			case 5:
				errorMsg="It is not possible to book the given amount from the Credit account, e.g. limit is exceeded.";
				break;
			case 6:
				errorMsg="Error in sequence number while communicating with the CC company.";
				break;
			case 8:
				errorMsg="The transaction was approved by additional ID processing";
				break;
			case 9:
				errorMsg="Wait Command.";
				break;
			case 10:
				errorMsg="The transaction was partially approved. Please contact the acquiring processor for further information.";
				break;
			case 12:
				errorMsg="Invalid transaction.";
				break;
			case 13:
				errorMsg="Invalid amount.";
				break;
			case 14:
				errorMsg="Invalid card.";
				break;
			case 15:
				errorMsg="The card issuer ID provided is unknown in the payment industry.";
				break;
			case  17: // "17"
				errorMsg="The cardholder cancelled the transaction.";
				break;
			case  19: // "19"
				errorMsg="The issuing system is currently unavailable. Please try again later.";
				break;
			case  20: // "20"
				errorMsg="The issuing system responsed incorrectly.";
				break;
			case  21: // "21"
				errorMsg="No action taken.";
				break;
			case  22: // "22"
				errorMsg="The subscription was stopped by the cardholder.";
				break;
			case  23: // "23"
				errorMsg="The cardholder rejected that authorized purchase.";
				break;
			case  24: // "24"
				errorMsg="The cardholder rejected all authorized purchases referencing to that payment.";
				break;
			case  25: // "25"
				errorMsg="The issuing system could not reference the transaction transferred.";
				break;
			case  26: // "26"
				errorMsg="The validation function showed duplicate processing and rejected.";
				break;
			case  27: // "27"
				errorMsg="The issuing system could not update an rejected the processing.";
				break;
			case  28: // "28"
				errorMsg="An unauthorized processing occurred.";
				break;
			case  29: // "29"
				errorMsg="The issuing system could not update an rejected the processing.";
				break;
			case  30: // "30"
				errorMsg="Format Error.";
				break;
			case  31: // "31"
				errorMsg="The issuing institute rejected th transaction because of incorrect values.";
				break;
			case  32: // "32"
				errorMsg="The transaction was partially reversed.";
				break;
			case  33: // "33"
				errorMsg="Card expired.";
				break;
			case  34: // "34"
				errorMsg="Suspicion of Manipulation. Maybe th CVD code is wrong.";
				break;
			case 35:
				errorMsg="The cash service is not enabled.";
				break;
			case  36: // "36"
				errorMsg="The amount exceeds the limit given.";
				break;
			case  37: // "37"
				errorMsg="The CVV2 value in the transaction I invalid.";
				break;
			case  38: // "38"
				errorMsg="The PIN was entered too many times.";
				break;
			case  40: // "40"
				errorMsg="Requested function not supported";
				break;
			case 41:
				errorMsg="The card number used is indicated as lost.";
				break;
			case  43: // "43"
				errorMsg="Stolen Card, pick up.";
				break;
			case 49:
				errorMsg="The cardholder is not allowed to mak requested transaction.";
				break;
			case 51:
				errorMsg="The transaction amount exceeds th available fund or the card's credit limit.";
				break;
			case 52:
				errorMsg="The account used is not defined for checking account.";
				break;
			case 53:
				errorMsg="The account used is not defined as savings account";
				break;
			case 54:
				errorMsg="The card has expired.";
				break;
			case 55:
				errorMsg="Incorrect PIN";
				break;
			case 56:
				errorMsg="Card not in authorizer's database";
				break;
			case 57:
				errorMsg="Referencing transaction was not carried out with the card which was used for the original transaction (e.g. reversal, booking pre-authorization,...).";
				break;
			case 58:
				errorMsg="Given Terminal has no valid entry at the Credit Card Institute.";
				break;
			case 59:
				errorMsg="The issuer rejected the transaction for suspected fraud.";
				break;
			case 60:
				errorMsg="Response reason not specified. Please contact your acquirer.";
				break;
			case 61:
				errorMsg="The given floor limit is exceeded. Please execute an online transaction to prove the card's balance.";
				break;
			case 62:
				errorMsg="Restricted Card.";
				break;
			case 63:
				errorMsg="The card /use of card does not comply with security regulations.";
				break;
			case 64:
				errorMsg="Transaction amount of the referencing transaction is higher than the transaction amount of the original transaction.";
				break;
			case 65:
				errorMsg="The withdrawal limited has been exceeded.";
				break;
			case  68: // "68"
				errorMsg="The response message to the initial transaction request was not received by the processing system on time.";
				break;
			case  69: // "69"
				errorMsg="Error occurred in the card setup processing.";
				break;
			case 71:
				errorMsg="The online PIN change was not successful.";
				break;
			// Fall-through: 72, 73 and 74 all reach the one assignment below. Code 70 just before
			// them is not listed and goes to the default.
			case 72:
			case 73:
			case 74:
				errorMsg="Error in the card processing.";
				break;
			case 75:
				errorMsg="PIN entered incorrectly too often.";
				break;
			case 77:
				errorMsg="PIN entry necessary.";
				break;
			case 78:
				errorMsg="This error code pertains to recurring or installment payments. The transaction was declined or returned because the cardholder requested the issuer to stop a specific recurring or installment payment transaction.";
				break;
			case 79:
				errorMsg="This error code pertains to recurring or installment payments. The transaction was declined or returned because the cardholder requested the issuer to stop a specific recurring or installment payment transaction for a specific merchant account.";
				break;
			case 80:
				errorMsg="Amount no longer available.";
				break;
			case 81:
				errorMsg="Message-flow error.";
				break;
			case 82:
				errorMsg="The transaction could not be authorized over a period of 60 seconds due to lack of connection to authorization centre.";
				break;
			case 83:
				errorMsg="The transaction could not be authorized over a period of 300 seconds due to lack of connection to authorization centre.";
				break;
			case 84:
				errorMsg="The card identifying values do not match.";
				break;
			case 85:
				errorMsg="The issuing system did not specify the reason for rejecting but could exclude some";
				break;
			case 86:
				errorMsg="The PIN validation could not be accomplished.";
				break;
			case 87:
				errorMsg="The cash back processing is not allowed.";
				break;
			case 88:
				errorMsg="Automatic re-initialization is required (terminal).";
				break;
			case 89:
				errorMsg="Automatic re-initialization is required (user).";
				break;
			case 90:
				errorMsg="The issuing system lead to an encryption failure.";
				break;
			case 91:
				errorMsg="Card issuer temporarily not reachable.";
				break;
			case 92:
				errorMsg="The card type is not processed by the authorization centre.";
				break;
			case 93:
				errorMsg="The transaction request conflicts with applied law.";
				break;
			case 94:
				errorMsg="Duplicate request";
				break;
			// Code 95 has no entry, so it falls to the default even though 94 and 96 both have
			// messages.
			case 96:
				errorMsg="Processing temporarily not possible";
				break;
			case 97:
				errorMsg="Security breach";
				break;
			case 98:
				errorMsg="Date and time not plausible";
				break;
			case 99:
				errorMsg="Error in PAC encryption detected";
				break;
			case  200: // "200"
				errorMsg="Missing elements in XML-Request.";
				break;
			case  201: // "201"
				errorMsg="An unlocked terminal was not found within the time allotted for locking a terminal.";
				break;
			case  202: // "202"
				errorMsg="An unlocked brick was not found within the time allotted for locking a brick.";
				break;
			case  203: // "203"
				errorMsg="Time-out while contacting CC processor.";
				break;
			case  204: // "204"
				errorMsg="Time-out while making transaction reversal.";
				break;
			case  205: // "205"
				errorMsg="Content of ConfigNumber must be hexadecimal with a size of 0 to 16 characters.";
				break;
			case 206: // "206"
				errorMsg="Content of ConfigNumber must be hexadecimal with a size of 0 to 16 characters.";
				break;
			case 207: // "207"
				errorMsg="Content of FunctionID must be alphanumerical with a size of 0 to 3 characters.";
				break;
			case 208: // "208"
				errorMsg="Content of JobID must be alphanumerical with a size of 0 to 32 characters.";
				break;
			case 209: // "209"
				errorMsg="Content of TransactionID must be alphanumerical with a size of 0 to 32 characters.";
				break;
			case 210: // "210"
				errorMsg="Content of CountryCode must be capital with a size of 2 characters.";
				break;
			case 211: // "211"
				errorMsg="Content of Amount must be numerical with a size of 1 to 9 digits.";
				break;
			case 212: // "212"
				errorMsg="Content of Currency must be capital with a size of 3 characters.";
				break;
			case 213: // "213"
				errorMsg="Content of CreditCardNumber must be numerical with a size of 13 to 16 digits.";
				break;
			case 214: // "214"
				errorMsg="Content of ExpirationYear must be numerical with a size of 4 digits.";
				break;
			case 215: // "215"
				errorMsg="Content of ExpirationMonth must b numerical with a size of 2 digits.";
				break;
			case 216: // "216"
				errorMsg="Content of CardHolderName must be ASCII with a size of 1 to 80 characters.";
				break;
			case 217: // "217"
				errorMsg="Content of IPAddress must be numerical with dots with a size of 0 to 15 characters.";
				break;
			case 218: // "218"
				errorMsg="Content of GuWID must be alphanumerical with a size of 21 to 24 characters.";
				break;
			case 219: // "219"
				errorMsg="Authorization Code must be alphanumerical with a size of 0 to 10 characters. Authorization Code is usually numerical with 6 digits.";
				break;
			case 220: // "220"
				errorMsg="Content of CVC must be numerical with a size of 3 to 4 characters.";
				break;
			case 221: // "221"
				errorMsg="Invalid Luhn checksum";
				break;
			case 222: // "222"
				errorMsg="Expiration date invalid.";
				break;
			case 223: // "223"
				errorMsg="The requested currency is not listed in data base.";
				break;
			case 224: // "224"
				errorMsg="Could not find referenced transaction for GuWID.";
				break;
			case 225: // "225"
				errorMsg="Invalid XML tag elements.";
				break;
			case 226: // "226"
				errorMsg="Referenced transaction is of wrong type";
				break;
			case 227: // "227"
				errorMsg="This transaction type is not allowed for this specific Business Case";
				break;
			case 228: // "228"
				errorMsg="Error in XML data stream (in the recurring part)";
				break;
			case 229: // "229"
				errorMsg="Content of 'CommerceType' must be one of 'eCommerce', 'MOTO' or 'CustomerPresent'.";
				break;
			case 230: // "230"
				errorMsg="Referenced transaction type failed";
				break;
			case 234: // "234"
				errorMsg="Content of 'Usage' must be alphanumerical with a size of 0 to 256 characters.";
				break;
			case 235: // "235"
				errorMsg="TRANS_AMOUNT must be equal to amount of referenced transaction in case of REVERSAL or CAPTURE.";
				break;
			case 236: // "236"
				errorMsg="CUR_CODE must be equal to referenced transaction in case of BOOKBACK, BOOKPREAUTH, CAPTURE or REVERSAL";
				break;
			case 237: // "237"
				errorMsg="ACQ_AUTHORIZATION must be equal to authorization code of referenced transaction.";
				break;
			case 238: // "238"
				errorMsg="TRANS_COUNTRY_CODE must be equal to country code of referenced transaction.";
				break;
			case 239: // "239"
				errorMsg="Referenced amount must be equal or less to amount of referenced Transaction in case of AMEX Capture";
				break;
			case 240: // "240"
				errorMsg="Credit card ype for card no. unknown / rejected.";
				break;
			case 241: // "241"
				errorMsg="Terminal for the credit-card type + the currency is not available.";
				break;
			case 242: // "242"
				errorMsg="Terminal for the credit card type + the currency is not ready.";
				break;
			case 243: // "243"
				errorMsg="The sum of all bookbacks must be equal or less to amount of referenced transaction in case of";
				break;
			case 244: // "244"
				errorMsg="The requested amount is smaller than the minimum amount.";
				break;
			case 245: // "245"
				errorMsg="Processing functions BOOKBACK, REFUND and REVERSAL not allowed for terminal (credit card)";
				break;
			case 246: // "246"
				errorMsg="Credit Card was rejected because of suspicious pattern.";
				break;
			case 247: // "247"
				errorMsg="AcmePay blacklist check - failure 1.";
				break;
			case 248: // "248"
				errorMsg="AcmePay blacklist check - failure 2.";
				break;
			case 249: // "249"
				errorMsg="Credit restriction violation";
				break;
			case 250: // "250"
				errorMsg="System error.";
				break;
			case 251: // "251"
				errorMsg="to use the requested service";
				break;
			case 252: // "252"
				errorMsg="Declined by AcmePay risk management - based on merchant's blacklist (no information for cardholder!)";
				break;
			// 253 and 254 form one group, and 256 to 259 form a separate group with the same text.
			// They cannot be merged into one run because 255 between them has its own label and
			// message.
			case 253:
			case 254:
				errorMsg="Declined by AcmePay risk management (no information for cardholder!)";
				break;
			case 255: // "255"
				errorMsg="Declined by AcmePay risk management - based on merchant's blacklist (no information for cardholder!)";
				break;
			case 256:
			case 257:
			case 258:
			case 259:
				errorMsg="Declined by AcmePay risk management (no information for cardholder!)";
				break;
			case 260: // "260"
				errorMsg="Only demo card number is allowed for this currency in demo mode.";
				break;
			case 261: // "261"
				errorMsg="Use of demo card number is only allowed in demo mode.";
				break;
			case 262: // "262"
				errorMsg="Operation failed due to use of demo card number '4200000000000'.";
				break;
			case 270: // "270"
				errorMsg="Credit card number did not pass Cybersource basic checks.";
				break;
			case 271: // "271"
				errorMsg="Data provided to Cybersource is not consistent with the request.";
				break;
			case 272: // "272"
				errorMsg="Request provided to Cybersource is missing a field.";
				break;
			case 273: // "273"
				errorMsg="Request is missing a required field(s).";
				break;
			case 275: // "275"
				errorMsg="Cybersource Score result exceeds the score threshold.";
				break;
			// Ten consecutive labels, 280 to 289, fall through to one shared message.
			case 280:
			case 281:
			case 282:
			case 283:
			case 284:
			case 285:
			case 286:
			case 287:
			case 288:
			case 289:
				errorMsg="SC1 risk management declines";
				break;
			case 290: // "290"
				errorMsg="The Business Case Signature has to be equal to the referencing transaction.";
				break;
			case 301: // "301"
				errorMsg="EBS blacklist check failure";
				break;
			case 302: // "302"
				errorMsg="EBS scoring analysis failure";
				break;
			case 303: // "303"
				errorMsg="US AVS check failure";
				break;
			case 304: // "304"
				errorMsg="US CVV2 check failure";
				break;
			case 305: // "305"
				errorMsg="US blacklist check failure";
				break;
			case 306: // "306"
				errorMsg="eFalcon scoring analysis failure";
				break;
			case 307: // "307"
				errorMsg="US Authorization Declined";
				break;
			case 309: // "309"
				errorMsg="Parameters inside <ADDRESS> are checked and not found or in a wrong format.";
				break;
			// This fall-through group runs from 310 to 320 but leaves out 313. Code 313 is listed
			// nowhere in this switch, so it ends at the default message.
			case 310:
			case 311:
			case 312:
			case 314:
			case 315:
			case 316:
			case 317:
			case 318:
			case 319:
			case 320:
				errorMsg="American AVS declines";
				break;
			// 321 to 324 share one message. The nearby codes 325 and 340 have their own labels
			// even though their text matches the risk-management message used elsewhere.
			case 321:
			case 322:
			case 323:
			case 324:
				errorMsg="SC2 risk management declines";
				break;
			case 325: // "325"
				errorMsg="Declined by AcmePay risk management (no information for cardholder!)";
				break;
			case 340: // "340"
				errorMsg="Declined by AcmePay risk management (no information for cardholder!)";
				break;
			case 351: // "351"
				errorMsg="Pick up card";
				break;
			case 352: // "352"
				errorMsg="A special condition happened, pick up the card";
				break;
			case 353: // "353"
				errorMsg="Card was lost by cardholder";
				break;
			case 354: // "354"
				errorMsg="card holder declared card as stolen";
				break;
			case 355: // "355"
				errorMsg="Do not honor card";
				break;
			case 400: // "400"
				errorMsg="Technical error at the acquirer";
				break;
			case 401:
				errorMsg="This error code is not used yet.";
				break;
			case 402:
				errorMsg="This error code is not used yet.";
				break;
			case 403: //"403"
				errorMsg="Declined by AcmePay risk management (no information for cardholder!)";
				break;
			case 404: // "404"
				errorMsg="The authorization of this transaction has been exceeded";
				break;
			case 405: // "405"
				errorMsg="Third party authorization failed";
				break;
			case 406: // "406"
				errorMsg="Credit request rejected due to exceeding the credit";
				break;
			case 407: // "407"
				errorMsg="Safecharge fraud-driven cancellation / bookbacks (status changed manually).";
				break;
			case 450: // "450"
				errorMsg="There is an error in the XML data stream";
				break;
			case 451: // "451"
				errorMsg="The wrong Business Case Signature was used";
				break;
			case 452: // "452"
				errorMsg="The wrong Business Case Signature or the wrong config.ini was used";
				break;
			case 453: // "453"
				errorMsg="Partially successful batch update";
				break;
			case 454: // "454"
				errorMsg="Batch not processed";
				break;
			case 455: //"455"
				errorMsg="Issuer / Card Organization do not support the OCT/CFT transaction.";
				break;
			case 456: // "456"
				errorMsg="Content of attribute 'type' must be one of 'cft', 'detail', 'non-referenced', 'offline', 'ngoct', 'p2p', 'acct2acct' or 'ccBill' if provided.";
				break;
			case 457: // "457"
				errorMsg="Card must have been used previously by processor before OCT/CFT transaction can be made.";
				break;
			case 458: // "458"
				errorMsg="Inconsistent referenced transaction information found.";
				break;
			case 459: // "459"
				errorMsg="Function is not supported.";
				break;
			case 500: // "500"
				errorMsg="Time-out while using the AcmePay applet.";
				break;
			// 501 and 502 fall through to one communication-problem message; 503 to 506 are not
			// listed and reach the default.
			case 501: // "501"
			case 502: // "502"
				errorMsg="A Problem occurred during the communication to the client";
				break;
			case 507: // "507"
				errorMsg="General risk management rejection";
				break;
			case 508: // "508"
				errorMsg="Missing input data for the Risk Management";
				break;
			case 510: // "510"
				errorMsg="The country of the Issuer does not match with the country of the transaction.";
				break;
			case 511: // "511"
				errorMsg="An unknown error is received from the acquirer.";
				break;
			case 520: // "520"
				errorMsg="The sum of all submitted transactions exceeds the permissible limit.";
				break;
			case 521: // "521"
				errorMsg="The sum of all authorized amounts exceeds the permissible limit.";
				break;
			// 522 and 523 share one message. 539 further down has similar wording but keeps its
			// own label.
			case 522: // "522"
			case 523: // "523"
				errorMsg="This card is not eligible for 3-D Secure processing. Card should be accepted for payment. Merchant may not claim a liability shift on this transaction under any circumstances.";
				break;
			case 524: // "524"
				errorMsg="This card is eligible but not enrolled in the 3-D Secure program. It does not require authentication." +
						"Merchant may claim liability shift with the ECI code if allowed by the Card Association.";
				break;
			case 525: // "525"
				errorMsg="Cardholder failed or cancelled 3-D Secure authentication.";
				break;
			case 526: // "526"
				errorMsg="It is not possible to process the transaction using requested 'Recurring Type'.";
				break;
			case 527: // "527"
				errorMsg="The attribute 'minorunits' must be one digit.";
				break;
			case 528: // "528"
				errorMsg="The minor unit of currency 'XXX' is '?' according to ISO 4217:2001. Value '0' means that there is no minor unit for that currency, whereas values '1','2' and '3' signify a ratio of 10:1, 100:1 and 1 000:1 respectively.";
				break;
			case 538: // "538"
				errorMsg="A capture had been attempted outside the valid sales date interval. The default interval for a capture is 35 days following the sales date. The sales date interval can be configured per business case. Please contact AcmePay customer services at support@acmepay.example if you wish to have a sales date time interval changed.";
				break;
			case 539: // "539"
				errorMsg="The card is not eligible for 3-D Secure processing, yet it may be accepted for payment. With transactions made on this card, the merchant may, however, not claim a liability shift under any circumstances.";
				break;
			case 700:
				errorMsg="A Timeout has happened, which went successfully through a timeout diagnostic";
				break;
			case 701:
				errorMsg="A Timeout has happened, which failed to run through the timeout diagnostic";
				break;

			case 711: //"711"
				errorMsg="Response contained wrong card number";
				break;
			case 712: //"712"
				errorMsg="Response contained wrong amount";
				break;
			case 713: // "713"
				errorMsg="Response contained wrong currency code";
				break;
			case 714: //"714"
				errorMsg="Response contained wrong trace number";
				break;
			case 715: // "715"
				errorMsg="Response contained wrong terminal ID";
				break;
			case 716:
				errorMsg="Response contained wrong VU number.";
				break;
			case 717:
				errorMsg="Response contained wrong cctiid.";
				break;
			case 850: // "850"
				errorMsg="Scoring passed successfully.";
				break;
			case 900: // "900"
				errorMsg="Transaction is waiting to be sent to the acquirer.";
				break;
			case 901: // "901"
				errorMsg="Transaction is waiting to be sent to the acquirer for clearing.";
				break;
			case 902: // "902"
				errorMsg="Transaction is waiting to be sent to the acquirer for clearing (only for demo transactions).";
				break;
			case 903: // "903"
				errorMsg="Transaction was canceled manually by AcmePay.";
				break;
			case 999: // "999"
				errorMsg="Transaction is in process.";
				break;
			case 9500: // "9500"
				errorMsg="Demo transaction was successful.";
				break;
			// Codes of 10000 and above still fit easily in an int, so parsing treats them the same
			// as small codes. The largest code listed is 29002.
			case 10000: // "10000"
				errorMsg="Internal System error.";
				break;
			case 10001: // "10001"
				errorMsg="Wrong config pair.";
				break;
			case 10002: // "10002"
				errorMsg="Function processing not possible.";
				break;
			case 10003: // "10003"
				errorMsg="Job refused.";
				break;
			case 10004: // "10004"
				errorMsg="Invalid Function.";
				break;
			case 10005: // "10005"
				errorMsg="System error.";
				break;
			case 10006: // "10006"
				errorMsg="Customer is deactivated at Server.";
				break;
			case 10007: // "10007"
				errorMsg="No parameters.";
				break;
			case 10008: // "10008"
				errorMsg="Corrupted HTTP Stream.";
				break;
			case 10009: // "10009"
				errorMsg="Wrong Parameters.";
				break;
			case 10010: // "10010"
				errorMsg="XML document contains no data.";
				break;
			case 10011: // "10011"
				errorMsg="Invalid transaction.";
				break;
			case 10012: // "10012"
			case 10013: // "10013"
				errorMsg="Please contact AcmePay customer services at support@acmepay.example for further information.";
				break;
			case 10020:
				errorMsg="Connection timeout.";
				break;
			case 20000: // "20000"
				errorMsg="Some elements required for successful processing of a request are missing in the XML document. Please refer to the documentation for debugging.";
				break;
			case 20001: // "20001"
				errorMsg="Data Error.";
				break;
			case 20030:
				errorMsg="Content of tag ConfigNumber must be hexadecimal with a size of 0 to 16 characters.";
				break;
			case 20031: // "20031"
				errorMsg="Content of tag Business Case Signature must be hexadecimal with a size of 0 to 16 characters.";
				break;
			case 20032:
				errorMsg="Content of tag Function ID must be alphanumerical with a size of 0 to 32 characters.";
				break;
			case 20033: // "20033"
				errorMsg="Content of tag Job ID must be alphanumerical with a size of 0 to 32 characters.";
				break;
			case 20050: // "20050"
				errorMsg="Content of tag Transaction ID must be alphanumerical with a size of 0 to 32 characters.";
				break;
			case 20051: // "20051"
				errorMsg="Content of tag Country Code must be capital with a size of 2 characters. Please provide 2 capitals according to ISO 3166-1.";
				break;
			case 20052: // "20052"
				errorMsg="Content of tag Amount must be numerical with a size of 1 to 9 digits.";
				break;
			case 20053: // "20053"
				errorMsg="Content of tag Currency must be capital with a size of 3 characters.";
				break;
			case 20054: // "20054"
				errorMsg="Content of tag Credit Card Number must be numerical with a size of 13 to 16 digits.";
				break;
			case 20055: // "20055"
				errorMsg="Content of tag Expiration Year must be numerical with a size of 4 digits.";
				break;
			case 20056: // "20056"
				errorMsg="Content of tag Expiration Month must be numerical with a size of 1 to 2 digits.";
				break;
			case 20057: // "20057"
				errorMsg="Content of tag CardHolder Name must be ASCII with a size of 1 to 80 characters.";
				break;
			case 20058:
				errorMsg="Content of tag IP address. It must be written in dot-decimal notation consisting of up to 15 characters in length.";
				break;
			case 20059:
				errorMsg="Content of tag GuWID must be alphanumerical with a size of 21 to 24 characters. A GuWID consists of the character 'C' followed by 21 alphanumerical digits.";
				break;
			case 20060:
				errorMsg="Content of tag authorization Code must be alphanumerical with a size of 0 to 10 characters. Authorization Code is usually numerical with 6 digits.";
				break;
			case 20061:
				errorMsg="Content of tag CVC2 must be numerical with a size of 3 to 4 characters.";
				break;
			case 20062:
				errorMsg="Content o 'RECURRING_TRANSACTION/Type' must be one of 'Single','Initial' or 'Repeated'.";
				break;
			case 20063:
				errorMsg="Content of StartYear must be numerical with a size of 4 digits.";
				break;
			case 20064:
				errorMsg="Content of StartMonth must be numerical with a size of 2 digits. Please provide two digits in the range of 01..12.";
				break;
			case 20065:
				errorMsg="Card Issue Number is variable length and must be 1 or 2 digits long.";
				break;
			case 20066: // "20066"
				errorMsg="Content of 'CommerceType' must be one of 'eCommerce','MOTO' or 'CustomerPresent'.";
				break;
			case 20067: // "20067"
				errorMsg="Content of 'Usage' must be alphanumerical with a size of 0 to 256 characters.";
				break;
			case 20070:
				errorMsg="The given credit card number did not pass the check digit routine for a card number [Luhn check].";
				break;
			// These labels are written in the order 20072 then 20071. The order of case labels has
			// no effect; both reach the same assignment.
			case 20072: // "20072"
			case 20071: // "20071"
				errorMsg="Expiration date must not be exceeded.";
				break;
			case 20073: // "20073"
				errorMsg="The requested function is not applicable for the referenced transaction.";
				break;
			case 20080: // "20080"
				errorMsg="This error usually occurs in case of authorizations, captures, cancellation /reversals, when a former transaction\ufffds GuWID is required but the given GuWID is unknown to the AcmePay system or was generated for a transaction which is not accessible by the business case in use.";
				break;
			case 20081: // "20081"
				errorMsg="Content of 'TransactionType' must be one of the strings 'FNC_CC_TRANSACTION' or 'FNC_CC_AUTHORIZATION'.";
				break;
			case 20100:
				errorMsg="This occurs if the user tries to capture an authorization that was not successful. Please refer to AcmePay customer service in case of further questions.";
				break;
			case 20101: // "20101"
				errorMsg="This occurs if the user tries to capture a authorization that was not successful. Please refer to AcmePay customer service in case of further questions.";
				break;
			case 20102: // "20102"
				errorMsg="This occurs if the user tries to capture a authorization supplement that was not successful. Please refer to AcmePay customer service in case of further questions.";
				break;
			case 20103: // "20103"
				errorMsg="This occurs if the user tries to reverse a transaction that was not successful. Please refer to AcmePay customer service in case of further questions.";
				break;
			case 20104: // "20104"
				errorMsg="This occurs if the user tries to book back a transaction that was not successful. Please refer to AcmePay customer service in case of further questions.";
				break;
			case 20105:
				errorMsg="TRANS_AMOUNT must be equal to the amount of the referenced transaction in case of REVERSAL or CAPTURE.";
				break;
			case 20106: // "20106"
				errorMsg="CUR_CODE must be equal to the currency used for the referenced request.";
				break;
			case 20107: // "20107"
				errorMsg="ACQ_AUTHORIZATION must be equal to authorization code of referenced request.";
				break;
			case 20108: // "20108"
				errorMsg="TRANS_COUNTRY_CODE must be equal to country code of referenced request.";
				break;
			case 20109: // "20109"
				errorMsg="Credit card type for a given card number is unknown / rejected.";
				break;
			case 20110:
			case 20111: // "20111"
				errorMsg="The terminal required for a given transaction is not available. Please contact AcmePay customer service.";
				break;
			case 20112: // "20112"
				errorMsg="Transaction processing refused.";
				break;
			case 20113: // "20113"
				errorMsg="The amount to be booked back has to be equal to or less than the amount of the referenced transaction.";
				break;
			case 20114: // "20114"
				errorMsg="The requested amount is smaller than the minimum amount.";
				break;
			case 20115:
				errorMsg="Please contact AcmePay customer service.";
				break;
			case 20117: // "20117"
				errorMsg="Transaction processing refused.";
				break;
			case 20118: // "20118"
				errorMsg="The transaction couldn't be processed, e.g. because of an invalid transaction flow.";
				break;
			case 20120:
				errorMsg="Please contact AcmePay customer service.";
				break;
			case 20121:
				errorMsg="It is not possible to process the transaction using requested 'CommerceType'.";
				break;
			case 23000:
				errorMsg="Please contact AcmePay customer service for further details on the rejected card.";
				break;
			case 23001:
				errorMsg="Please contact AcmePay customer service to resolve this error.";
				break;
			// 23002 and 23003 fall through to one long message listing the request fields to
			// check.
			case 23002: // "23002"
			case 23003: // "23003"
				errorMsg="Check the following fields: customer_firstname, customer_lastname, customer_email, bill_address1, bill_country, bill_city, customer_cc_number, customer_cc_expmo, customer_cc_expyr, amount. The fields bill_state and bill_zip are required if bill_country is set to US or CA.";
				break;
			case 24997:
				errorMsg="Only demo card numbers are allowed in demo mode.";
				break;
			case 24998: // "24998"
				errorMsg="Use of demo card numbers is only allowed in demo mode.";
				break;
			case 24999: // "24999"
				errorMsg="Operation failed due to use of demo card number. The credit card number used simulate s a not acknowledged transaction in demo mode.";
				break;
			case 25000:
				errorMsg="Please contact AcmePay customer service.";
				break;
			case 27000:
				errorMsg="Please contact AcmePay customer service.";
				break;
			case 27001:
				errorMsg="This error usually occurs in case of heavy load and is caused by restrictions in the processing systems of credit card acquirers. Additional terminals can be requested from the acquirer to resolve this problem. Please contact AcmePay customer service.";
				break;
			case 27002:
				errorMsg="Please contact AcmePay customer service.";
				break;
			case 29000:
				errorMsg="Please contact AcmePay customer service.";
				break;
			case 29001:
			case 29002:
				errorMsg="Transaction processing refused.";
				break;
			// Catches every unlisted number as well as the minus-eleven sentinel from a failed
			// parse. It returns the same literal as the other lookups' defaults.
			default:
				errorMsg="Unknown Response From Processor";
				break;
		}
        // Always returns one of the literals above and never an empty string, since the default
        // assigns a message.
        return errorMsg;
	}

	/**
	 * Maps prefixed string codes to string resources by exact, case-sensitive comparison. It
	 * requires a non-null code, because equals is called on the argument directly with no null
	 * branch first. The numbering has gaps (004, 005, 013 and 016, among others, are not listed),
	 * and those, like any other text, return the fallback.
	 */
	public static String getBharatQRErrorMessage(String errorCode) {

		Context appContext = ValredexApplication.getInstance();

		String errorMsg;

		// The comparison is exact, so "tru001", "TRU1" or a code with spaces around it matches
		// none of the branches and gets the fallback.
		if (errorCode.equals("TRU001")) {
			errorMsg = appContext.getString(R.string.TRU001);
		} else if (errorCode.equals("TRU002")) {
			errorMsg = appContext.getString(R.string.TRU002);
		} else if (errorCode.equals("TRU003")) {
			errorMsg = appContext.getString(R.string.TRU003);
		} else if (errorCode.equals("TRU006")) {
			errorMsg = appContext.getString(R.string.TRU006);
		} else if (errorCode.equals("TRU007")) {
			errorMsg = appContext.getString(R.string.TRU007);
		} else if (errorCode.equals("TRU008")) {
			errorMsg = appContext.getString(R.string.TRU008);
		} else if (errorCode.equals("TRU009")) {
			errorMsg = appContext.getString(R.string.TRU009);
		} else if (errorCode.equals("TRU010")) {
			errorMsg = appContext.getString(R.string.TRU010);
		} else if (errorCode.equals("TRU011")) {
			errorMsg = appContext.getString(R.string.TRU011);
		} else if (errorCode.equals("TRU012")) {
			errorMsg = appContext.getString(R.string.TRU012);
		} else if (errorCode.equals("TRU014")) {
			errorMsg = appContext.getString(R.string.TRU014);
		} else if (errorCode.equals("TRU015")) {
			errorMsg = appContext.getString(R.string.TRU015);
		} else if (errorCode.equals("TRU017")) {
			errorMsg = appContext.getString(R.string.TRU017);
		} else if (errorCode.equals("TRU018")) {
			errorMsg = appContext.getString(R.string.TRU018);
		} else if (errorCode.equals("TRU019")) {
			errorMsg = appContext.getString(R.string.TRU019);
		} else if (errorCode.equals("TRU020")) {
			errorMsg = appContext.getString(R.string.TRU020);
		}else if (errorCode.equals("TRU021")) {
			errorMsg = appContext.getString(R.string.TRU021);
		} else if (errorCode.equals("TRU029")) {
			errorMsg = appContext.getString(R.string.TRU029);
		} else if (errorCode.equals("TRU032")) {
			errorMsg = appContext.getString(R.string.TRU032);
		} else if (errorCode.equals("TRU037")) {
			errorMsg = appContext.getString(R.string.TRU037);
		} else if (errorCode.equals("TRU038")) {
			errorMsg = appContext.getString(R.string.TRU038);
		} else if (errorCode.equals("TRU039")) {
			errorMsg = appContext.getString(R.string.TRU039);
		} else if (errorCode.equals("TRU040")) {
			errorMsg = appContext.getString(R.string.TRU040);
		} else if (errorCode.equals("TRU041")) {
			errorMsg = appContext.getString(R.string.TRU041);
		} else if (errorCode.equals("TRU042")) {
			errorMsg = appContext.getString(R.string.TRU042);
		} else if (errorCode.equals("TRU043")) {
			errorMsg = appContext.getString(R.string.TRU043);
		} else if (errorCode.equals("TRU044")) {
			errorMsg = appContext.getString(R.string.TRU044);
		} else if (errorCode.equals("TRU045")) {
			errorMsg = appContext.getString(R.string.TRU045);
		} else if (errorCode.equals("TRU046")) {
			errorMsg = appContext.getString(R.string.TRU046);
		} else if (errorCode.equals("TRU047")) {
			errorMsg = appContext.getString(R.string.TRU047);
		} else if (errorCode.equals("TRU048")) {
			errorMsg = appContext.getString(R.string.TRU048);
		} else if (errorCode.equals("TRU049")) {
			errorMsg = appContext.getString(R.string.TRU049);
		} else if (errorCode.equals("TRU050")) {
			errorMsg = appContext.getString(R.string.TRU050);
		} else {
			// The same literal fallback as in the other two lookups. It is not a resource, so it
			// is not localized.
			errorMsg = "Unknown Response From Processor";
		}

		// Assigned on every path of the chain above, so the compiler accepts returning it without
		// an initial value.
		return errorMsg;

	}
}
