/*
 * Extracts the success value from a result string. It parses the response with ';' as separator,
 * takes "result", drops that value's first and last characters, parses the rest with '&', and
 * strips quotes from "success". Any failure returns null.
 */
package unnamed;

import org.json.JSONObject;

public final class ResultParser {

	String response;

	public ResultParser(String response) {
		this.response = response;

	}

	public final String parseSuccess() {
		String success = null;
		try {			
			JSONObject json = StreamUtil.parseToJson(response, ";");
			String result = json.getString("result");
			JSONObject resultJson = StreamUtil.parseToJson(result.substring(1, result
					.length() - 1), "&");
			String successTemp = resultJson.getString("success");
			success = successTemp.replace("\"", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

}
