package stubs.server;

import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.ok200;

/** Points centre: the user's sign-in record and score. Its callers compare returnCode with "200". */
final class PointsApi {

    static void register(BackendServer s) {
        s.route("/apiv1/Points/sign_recode", PointsApi::signRecord);
    }

    /** GET apiv1/Points/sign_recode?token: returnData {userAvatar, userName, score, signTotal, isSign}. */
    static Object signRecord(Req r) {
        Store.Account a = r.needAccount();
        return ok200(obj("userAvatar", r.img(a.avatar), "userName", a.nick, "score", String.valueOf(a.score),
                "signTotal", String.valueOf(Store.signStreak(a)), "isSign", a.signDays.contains(Store.today())));
    }
}
