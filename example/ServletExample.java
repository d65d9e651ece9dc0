import java.io.OutputStreamWriter;
import java.io.Writer;

import xlib.cmc.GridData;
import xlib.cmc.OperateGridData;

/**
 * Plays the servlet's part: reads what the grid posts, answers with a response grid.
 */
public class ServletExample {
	public static void main(String[] args) throws Exception {
		String b = OperateGridData.baseDlm, s = OperateGridData.specialDlm, c = OperateGridData.colDlm;
		// request.getParameter("WISEGRID_DATA") as the grid posts it
		String posted = "mode,P=search" + c + "name,T=" + c + "qty,N=" + c
				+ "cur,L=Won" + s + "KRW" + s + "Dollar" + s + "USD" + s + b + c;

		GridData req = OperateGridData.parse(posted);
		GridData res = OperateGridData.cloneResponseGridData(req);
		if ("search".equals(req.getParam("mode"))) {
			res.getHeader("name").addValue("Kim", "K01");
			res.getHeader("qty").addValue("3", "3");
			res.getHeader("cur").addSelectedHiddenValue("USD");
			res.setMessage("1 row found");
			res.setStatus("true");
		}

		Writer out = new OutputStreamWriter(System.out, "UTF-8");
		OperateGridData.write(res, out);
	}
}
