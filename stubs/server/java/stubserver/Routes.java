// Part of the stand-in for the school's server (see StubServer): one method per IService call, named as the call.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Every method taking just a Req is the route /api/&lt;its name&gt;. State lives in db (seed.json): tables of
 * records in the JSON shape of the app's models; keys starting with "_" are server-only and never sent.
 */
class Routes {
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    /** A reply with fields beside data (e.g. FolderBean's allLibrary). */
    static class Reply {
        final JsonObject env = new JsonObject();

        Reply(String msg, JsonElement data) {
            env.addProperty("rcode", 100);
            env.addProperty("msg", msg);
            env.add("data", data);
        }

        Reply with(String key, JsonElement value) {
            env.add(key, value);
            return this;
        }
    }

    final JsonObject db;
    final Path uploads;

    Routes(JsonObject db, Path uploads) {
        this.db = db;
        this.uploads = uploads;
        for (JsonObject o : rows(t("onlineClasses"))) if (str(o, "date").isEmpty()) o.addProperty("date", today());
        // Seeded answers are marked by the same code as the app's, and quiz answers make submissions.
        for (JsonObject s : rows(t("attemptSeeds"))) {
            JsonObject a = mark(question(num(s, "questionId")), arr(s, "answer"), num(s, "userId"), num(s, "studentId"), false);
            a.addProperty("_collectionId", num(s, "collectionId"));
            t("attempts").add(a);
        }
        for (JsonObject c : rows(t("collections"))) {
            for (JsonObject st : rows(t("students"))) {
                int sid = num(st, "StudentId");
                int total = 0, answered = 0;
                for (JsonElement id : arr(c, "_questionIds")) {
                    JsonObject a = latestAttempt(id.getAsInt(), sid, num(c, "id"));
                    if (a != null) {
                        answered++;
                        total += num(a, "obtainedMarks");
                    }
                }
                if (answered > 0) t("submissions").add(submission(num(c, "id"), sid, total));
            }
        }
        db.remove("attemptSeeds");
    }

    JsonObject submission(int collectionId, int studentId, int total) {
        JsonObject sub = new JsonObject();
        sub.addProperty("_collectionId", collectionId);
        sub.addProperty("studentId", studentId);
        sub.addProperty("studentName", studentName(studentId));
        sub.addProperty("submittedOnString", now());
        sub.addProperty("obtainedMarks", total);
        return sub;
    }

    static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("rcode", 502);
        o.addProperty("msg", msg);
        return o;
    }

    JsonObject call(String method, StubServer.Req req) throws Exception {
        Method m;
        try {
            m = Routes.class.getDeclaredMethod(method, StubServer.Req.class);
        } catch (NoSuchMethodException e) {
            throw new Fail("Unknown call " + method);
        }
        Object out;
        try {
            out = m.invoke(this, req);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
            throw e;
        }
        if (out instanceof Reply) return ((Reply) out).env;
        return new Reply("Success", out == null ? JsonNull.INSTANCE : (JsonElement) out).env;
    }

    // ---------------------------------------------------------------- helpers

    JsonArray t(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        return db.getAsJsonArray(table);
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static String q(StubServer.Req r, String name) {
        String v = r.query.get(name);
        return v == null ? "" : v;
    }

    static int qi(StubServer.Req r, String name) {
        try {
            return Integer.parseInt(q(r, name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject obj(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            o.add(key, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonObject()) list.add(e.getAsJsonObject());
        return list;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : rows(t(table))) if (p.test(o)) list.add(o);
        return list;
    }

    JsonObject find(String table, String idKey, int id) {
        for (JsonObject o : rows(t(table))) if (num(o, idKey) == id) return o;
        return null;
    }

    JsonObject need(String table, String idKey, int id, String what) {
        JsonObject o = find(table, idKey, id);
        if (o == null) throw new Fail(what + " not found");
        return o;
    }

    int nextId(String table, String idKey) {
        int max = 0;
        for (JsonObject o : rows(t(table))) max = Math.max(max, num(o, idKey));
        return max + 1;
    }

    boolean remove(String table, JsonObject row) {
        JsonArray a = t(table);
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) == row) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    /** A copy without the server-only "_" keys. */
    static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        for (String k : o.keySet()) {
            if (k.startsWith("_")) continue;
            JsonElement v = o.get(k);
            c.add(k, v.isJsonObject() ? pub(v.getAsJsonObject()) : v.isJsonArray() ? pubAll(v.getAsJsonArray()) : v.deepCopy());
        }
        return c;
    }

    static JsonArray pubAll(JsonArray a) {
        JsonArray c = new JsonArray();
        for (JsonElement e : a) c.add(e.isJsonObject() ? pub(e.getAsJsonObject()) : e.deepCopy());
        return c;
    }

    static JsonArray list(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    static boolean hasInt(JsonArray a, int v) {
        for (JsonElement e : a) if (!e.isJsonNull() && e.getAsInt() == v) return true;
        return false;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a"));
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String savedName(String[] file) {
        return "uploads/" + Path.of(file[0]).getFileName();
    }

    // ---------------------------------------------------------------- users, students, classes

    JsonObject user(int userId) {
        return need("users", "userId", userId, "User");
    }

    boolean isAdmin(int userId) {
        JsonObject u = find("users", "userId", userId);
        return u != null && str(u, "roleTitle").equals("Admin");
    }

    boolean isStaff(int userId) {
        JsonObject u = find("users", "userId", userId);
        String role = str(u, "roleTitle");
        return role.equals("Admin") || role.equals("Teacher");
    }

    String userName(int userId) {
        JsonObject u = find("users", "userId", userId);
        return u == null ? "" : (str(u, "firstName") + " " + str(u, "lastName")).trim();
    }

    String studentName(int studentId) {
        JsonObject s = find("students", "StudentId", studentId);
        return s == null ? "" : str(s, "Name");
    }

    /** The classes a user sees: an Admin all, a Teacher those taught, a Parent the child's. */
    List<JsonObject> classesOf(int userId, int studentId) {
        if (isAdmin(userId)) return rows(t("classes"));
        return where("classes", c -> hasInt(arr(c, "_teachers"), userId)
                || (studentId > 0 && hasInt(arr(c, "_students"), studentId)));
    }

    boolean canEdit(JsonObject row, int userId) {
        return num(row, "createdBy") == userId || isAdmin(userId);
    }

    // ---------------------------------------------------------------- questions and answers

    JsonObject question(int id) {
        return need("questions", "id", id, "Question");
    }

    /** The newest attempt of a student at a question (collectionId 0 = any). */
    JsonObject latestAttempt(int questionId, int studentId, int collectionId) {
        JsonObject last = null;
        for (JsonObject a : rows(t("attempts"))) {
            if (num(a, "_questionId") != questionId || num(a, "studentId") != studentId) continue;
            if (collectionId > 0 && num(a, "_collectionId") != collectionId) continue;
            if (last == null || num(a, "_id") > num(last, "_id")) last = a;
        }
        return last;
    }

    /** A stored question in the QueDetailRes shape, with the given attempt's answers (or none). */
    JsonObject queDetail(JsonObject q, int userId, JsonObject attempt) {
        JsonObject d = pub(q);
        d.remove("assignClassSubject");
        d.addProperty("isAllowEdit", canEdit(q, userId));
        d.addProperty("obtainedMarks", 0);
        d.add("isCorrectAnswered", JsonNull.INSTANCE);
        if (attempt != null) {
            d.add("answer", pubAll(arr(attempt, "answer")));
            d.add("isCorrectAnswered", attempt.get("isCorrectAnswered"));
            d.addProperty("obtainedMarks", num(attempt, "obtainedMarks"));
        }
        return d;
    }

    static boolean isOptionType(int type) {
        return type == 1 || type == 2 || type == 4;
    }

    /**
     * Marks the answers sent for a question against its stored answers and returns a new attempt
     * (StudentAnswerResponse shape): options chosen must be exactly the correct ones; a short answer or
     * fill-in-the-blank text must equal the stored answer or an alternate (case and spaces ignored); a
     * descriptive answer waits for the teacher's marks.
     */
    JsonObject mark(JsonObject q, JsonArray sent, int userId, int studentId, boolean hasFile) {
        int type = num(q, "questionType");
        JsonArray stored = arr(q, "answer");
        JsonArray out = new JsonArray();
        Boolean right;
        if (isOptionType(type)) {
            boolean any = false, exact = true;
            for (int i = 0; i < stored.size(); i++) {
                JsonObject opt = stored.get(i).getAsJsonObject().deepCopy();
                JsonObject s = null;
                for (JsonObject c : rows(sent)) if (num(c, "id") == num(opt, "id")) s = c;
                if (s == null && i < sent.size() && num(sent.get(i).getAsJsonObject(), "id") == 0) s = sent.get(i).getAsJsonObject();
                boolean chosen = s != null && bool(s, "isAnswered");
                opt.addProperty("isAnswered", chosen);
                any |= chosen;
                exact &= chosen == bool(opt, "isCorrect");
                out.add(opt);
            }
            if (!any) throw new Fail("Please answer the question");
            right = exact;
        } else {
            JsonObject s = sent.size() > 0 && sent.get(0).isJsonObject() ? sent.get(0).getAsJsonObject() : new JsonObject();
            String text = str(s, "answerComment").trim();
            if (text.isEmpty() && !(type == 5 && hasFile)) throw new Fail("Please enter the answer");
            JsonObject a = stored.size() > 0 ? stored.get(0).getAsJsonObject().deepCopy() : new JsonObject();
            a.addProperty("questionId", num(q, "id"));
            a.addProperty("answerComment", text);
            a.addProperty("isAnswered", true);
            out.add(a);
            if (type == 5) {
                right = null;
            } else {
                right = false;
                List<String> accepted = new ArrayList<>();
                accepted.add(str(a, "answer"));
                for (String alt : str(a, "alternateAnswer").split(",")) accepted.add(alt);
                for (String ok : accepted) {
                    if (!ok.isBlank() && norm(ok).equals(norm(text))) right = true;
                }
            }
        }
        JsonObject attempt = new JsonObject();
        attempt.addProperty("_id", nextId("attempts", "_id"));
        attempt.addProperty("_questionId", num(q, "id"));
        attempt.addProperty("_userId", userId);
        attempt.addProperty("studentId", studentId);
        attempt.addProperty("studentName", studentId > 0 ? studentName(studentId) : userName(userId));
        attempt.addProperty("attemptedOnString", now());
        attempt.addProperty("obtainedMarks", Boolean.TRUE.equals(right) ? num(q, "mark") : 0);
        attempt.add("isCorrectAnswered", right == null ? JsonNull.INSTANCE : new JsonPrimitive(right));
        attempt.addProperty("questionType", type);
        attempt.add("answer", out);
        return attempt;
    }

    /** Compared as plain text: the app's editor sends its answer as HTML. */
    static String norm(String s) {
        return s.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").trim().replaceAll("\\s+", " ").toLowerCase();
    }

    /** The assignment of a question to one of the user's classes (and the subject), or null. */
    JsonObject assignmentFor(JsonObject q, int userId, int studentId, int classId, int subjectId) {
        List<JsonObject> mine = classesOf(userId, studentId);
        for (JsonObject as : rows(arr(q, "assignClassSubject"))) {
            int cls = num(as, "classId");
            if (classId > 0 ? cls != classId : mine.stream().noneMatch(c -> num(c, "Id") == cls)) continue;
            if (subjectId > 0 && num(as, "subjectId") != subjectId) continue;
            return as;
        }
        return null;
    }

    /** Questions assigned to the class and subject (0 = all of the user's), oldest assignment first. */
    Object getStudentAllQuesResponse(StubServer.Req r) {
        int userId = qi(r, "userId"), studentId = qi(r, "studentId");
        user(userId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : rows(t("questions"))) {
            JsonObject as = assignmentFor(q, userId, studentId, qi(r, "classId"), qi(r, "subjectId"));
            if (as == null) continue;
            JsonObject d = queDetail(q, userId, studentId > 0 ? latestAttempt(num(q, "id"), studentId, 0) : null);
            d.addProperty("classAssignId", num(as, "id"));
            out.add(d);
        }
        out.sort((a, b) -> num(a, "classAssignId") - num(b, "classAssignId"));
        return list(out);
    }

    /** Each student's newest answer to a question (only the class's students when a class is given). */
    List<JsonObject> answersTo(int questionId, int classId) {
        JsonObject cls = classId > 0 ? find("classes", "Id", classId) : null;
        List<JsonObject> out = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        List<JsonObject> all = rows(t("attempts"));
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject a = all.get(i);
            int sid = num(a, "studentId");
            if (num(a, "_questionId") != questionId || seen.contains(sid)) continue;
            if (cls != null && sid > 0 && !hasInt(arr(cls, "_students"), sid)) continue;
            seen.add(sid);
            out.add(0, a);
        }
        return out;
    }

    Object getParticularQuestionResponse(StubServer.Req r) {
        int userId = qi(r, "userId"), studentId = qi(r, "studentId");
        JsonObject q = question(qi(r, "queId"));
        JsonObject data = new JsonObject();
        data.add("questionDetails", queDetail(q, userId, studentId > 0 ? latestAttempt(num(q, "id"), studentId, 0) : null));
        JsonArray answers = new JsonArray();
        for (JsonObject a : answersTo(num(q, "id"), qi(r, "classId"))) answers.add(pub(a));
        data.add("answerResponse", answers);
        return data;
    }

    /** Per option: how many students chose it and whether the asking student did; text types: right / wrong. */
    Object getQuestionResponseSummary(StubServer.Req r) {
        int studentId = qi(r, "studentId");
        JsonObject q = question(qi(r, "queId"));
        List<JsonObject> attempts = answersTo(num(q, "id"), qi(r, "classId"));
        JsonArray out = new JsonArray();
        if (isOptionType(num(q, "questionType"))) {
            for (JsonObject opt : rows(arr(q, "answer"))) {
                int count = 0;
                boolean mine = false;
                for (JsonObject a : attempts) {
                    for (JsonObject c : rows(arr(a, "answer"))) {
                        if (num(c, "id") == num(opt, "id") && bool(c, "isAnswered")) {
                            count++;
                            if (studentId > 0 && num(a, "studentId") == studentId) mine = true;
                        }
                    }
                }
                out.add(summaryRow(num(opt, "id"), str(opt, "answer"), bool(opt, "isCorrect"), count, attempts.size(), mine));
            }
        } else {
            int right = 0;
            for (JsonObject a : attempts) if (bool(a, "isCorrectAnswered")) right++;
            out.add(summaryRow(1, "Right", true, right, attempts.size(), false));
            out.add(summaryRow(2, "Wrong", false, attempts.size() - right, attempts.size(), false));
        }
        JsonObject data = new JsonObject();
        data.add("answerResponse", out);
        return data;
    }

    static JsonObject summaryRow(int id, String answer, boolean correct, int count, int total, boolean mine) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("answer", answer);
        o.addProperty("isCorrect", correct);
        o.addProperty("answerCount", count);
        o.addProperty("percentage", total == 0 ? 0 : count * 100 / total);
        o.addProperty("isAnsweredByMe", mine);
        return o;
    }

    /** A teacher's marks for descriptive answers; a mark above the question's total is refused. */
    Object assignStudentsDescriptiveMarks(StubServer.Req r) {
        int userId = qi(r, "userId");
        if (!isStaff(userId)) throw new Fail("Only a teacher can give marks");
        List<JsonObject[]> updates = new ArrayList<>();
        for (JsonObject row : rows(r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray())) {
            JsonArray ans = arr(row, "answer");
            int qid = ans.size() > 0 ? num(ans.get(0).getAsJsonObject(), "questionId") : 0;
            JsonObject q = question(qid);
            JsonObject attempt = latestAttempt(qid, num(row, "studentId"), 0);
            if (attempt == null) throw new Fail("Answer not found");
            if (num(row, "obtainedMarks") > num(q, "mark") || num(row, "obtainedMarks") < 0)
                throw new Fail("Please enter marks less than TOTAL marks.");
            updates.add(new JsonObject[]{attempt, row});
        }
        for (JsonObject[] u : updates) {
            int marks = num(u[1], "obtainedMarks");
            u[0].addProperty("obtainedMarks", marks);
            u[0].addProperty("isCorrectAnswered", marks > 0);
        }
        return new Reply("Marks saved", JsonNull.INSTANCE);
    }

    /** One answer (part "model": the question with its answer; files in parts "image") is stored and marked. */
    Object saveUserQuestionWithMultipart(StubServer.Req r) {
        int userId = qi(r, "userId"), studentId = qi(r, "studentId");
        user(userId);
        JsonObject model = obj(r.fields.getOrDefault("model", "{}"));
        JsonObject q = question(num(model, "id"));
        List<String[]> files = r.files.getOrDefault("image", new ArrayList<>());
        JsonObject attempt = mark(q, arr(model, "answer"), userId, studentId, !files.isEmpty());
        if (!files.isEmpty()) {
            attempt.getAsJsonArray("answer").get(0).getAsJsonObject().addProperty("filePath", savedName(files.get(0)));
        }
        t("attempts").add(attempt);
        JsonElement right = attempt.get("isCorrectAnswered");
        String msg = right.isJsonNull() ? "Your answer is submitted" : right.getAsBoolean() ? "Right answer" : "Wrong answer";
        JsonArray data = new JsonArray();
        data.add(queDetail(q, userId, attempt));
        return new Reply(msg, data);
    }

    // ---------------------------------------------------------------- quizzes (collections)

    JsonObject collection(int id) {
        return need("collections", "id", id, "Quiz");
    }

    /** The quiz's questions, with the student's answers from their submission of this quiz, if any. */
    Object getStudentQueByCollection(StubServer.Req r) {
        int userId = qi(r, "userId"), studentId = qi(r, "studentId");
        JsonObject c = collection(qi(r, "collectionId"));
        JsonArray out = new JsonArray();
        for (JsonElement id : arr(c, "_questionIds")) {
            JsonObject q = find("questions", "id", id.getAsInt());
            if (q == null) continue;
            out.add(queDetail(q, userId, studentId > 0 ? latestAttempt(num(q, "id"), studentId, num(c, "id")) : null));
        }
        return out;
    }

    /** A student's answers to a whole quiz: each is marked, and the submission (date, total marks) kept. */
    Object postStudentQuestionCollectionResponse(StubServer.Req r) {
        int userId = qi(r, "userId"), studentId = qi(r, "studentId");
        user(userId);
        if (studentId <= 0) throw new Fail("Only a student can submit a quiz");
        List<JsonObject> sent = rows(r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray());
        if (sent.isEmpty()) throw new Fail("No answers sent");
        JsonObject quiz = null;
        for (JsonObject c : rows(t("collections"))) {
            boolean all = true;
            for (JsonObject s : sent) all &= hasInt(arr(c, "_questionIds"), num(s, "id"));
            if (all && arr(c, "_questionIds").size() == sent.size()) {
                quiz = c;
                break;
            }
        }
        if (quiz == null) throw new Fail("Quiz not found for these questions");
        List<JsonObject> attempts = new ArrayList<>();
        int total = 0;
        for (JsonObject s : sent) {
            JsonObject q = question(num(s, "id"));
            JsonObject a;
            try {
                a = mark(q, arr(s, "answer"), userId, studentId, false);
            } catch (Fail f) {
                throw new Fail("Please answer all the questions");
            }
            a.addProperty("_collectionId", num(quiz, "id"));
            total += num(a, "obtainedMarks");
            attempts.add(a);
        }
        JsonArray data = new JsonArray();
        for (JsonObject a : attempts) {
            a.addProperty("_id", nextId("attempts", "_id"));
            t("attempts").add(a);
            data.add(queDetail(question(num(a, "_questionId")), userId, a));
        }
        int quizId = num(quiz, "id");
        t("submissions").asList().removeIf(e -> num(e.getAsJsonObject(), "_collectionId") == quizId
                && num(e.getAsJsonObject(), "studentId") == studentId);
        t("submissions").add(submission(quizId, studentId, total));
        return new Reply("Quiz submitted: " + total + " marks", data);
    }

    // ---------------------------------------------------------------- library: topics and questions

    Object getTopicList(StubServer.Req r) {
        int grade = qi(r, "gradeId"), subject = qi(r, "subjectId");
        JsonArray out = new JsonArray();
        for (JsonObject tp : rows(t("topics"))) {
            if (grade > 0 && num(tp, "_gradeId") != grade) continue;
            if (subject > 0 && num(tp, "_subjectId") != subject) continue;
            out.add(pub(tp));
        }
        return out;
    }

    JsonObject questionRow(JsonObject q, int userId) {
        JsonObject m = pub(q);
        m.addProperty("isAllowEdit", canEdit(q, userId));
        return m;
    }

    JsonArray questionsFor(StubServer.Req r, boolean byStudents) {
        int userId = qi(r, "userId");
        user(userId);
        JsonObject f = obj(q(r, "filter"));
        int grade = num(f, "grade"), subject = num(f, "subjectId");
        JsonArray out = new JsonArray();
        for (JsonObject qn : rows(t("questions"))) {
            if ((num(qn, "createdByStudentId") > 0) != byStudents) continue;
            if (grade > 0 && num(qn, "grade") != grade) continue;
            if (subject > 0 && num(qn, "subjectId") != subject) continue;
            out.add(questionRow(qn, userId));
        }
        return out;
    }

    /** Questions of the filter's grade and subject made by staff (filter: JSON of FilterQuestion). */
    Object getAllQuestion(StubServer.Req r) {
        return questionsFor(r, false);
    }

    /** Questions of the filter's grade and subject made for students (by a parent for a child). */
    Object getAllQuestionsOfStudents(StubServer.Req r) {
        return questionsFor(r, true);
    }

    Object deleteQuestionById(StubServer.Req r) {
        int userId = qi(r, "userId");
        JsonObject q = question(qi(r, "questionId"));
        if (!canEdit(q, userId)) throw new Fail("You can delete only your own questions");
        remove("questions", q);
        for (JsonObject c : rows(t("collections"))) arr(c, "_questionIds").remove(new JsonPrimitive(num(q, "id")));
        return new Reply("Question deleted", JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- library: folders and materials

    JsonObject folder(int id) {
        return need("folders", "id", id, "Folder");
    }

    JsonObject material(int id) {
        return need("materials", "id", id, "Learning material");
    }

    /** A user's favourite flag and learning status of a material (for a Parent, per child). */
    JsonObject statusOf(int userId, int studentId, int materialId) {
        for (JsonObject s : rows(t("learningMarks"))) {
            if (num(s, "_userId") == userId && num(s, "_studentId") == studentId && num(s, "_materialId") == materialId) return s;
        }
        return null;
    }

    String statusTitle(String id) {
        for (JsonObject s : rows(t("learningStatuses"))) if (str(s, "id").equals(id)) return str(s, "title");
        return null;
    }

    JsonObject learningItem(JsonObject m, int userId, int studentId) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "type", "actionType", "createdOnString"}) o.add(k, m.get(k));
        o.addProperty("isAllowEdit", canEdit(m, userId));
        o.add("itemAssignDetails", pubAll(arr(m, "itemAssignDetails")));
        JsonObject st = statusOf(userId, studentId, num(m, "id"));
        o.addProperty("isFavorite", st != null && bool(st, "isFavorite"));
        String status = st == null ? "" : str(st, "learningTeachingStatus");
        o.addProperty("learningTeachingStatus", status);
        o.addProperty("learningTeachingStatusName", statusTitle(status));
        return o;
    }

    boolean visibleTo(JsonObject row, int userId) {
        return num(row, "createdBy") == userId || isStaff(num(row, "createdBy"));
    }

    /**
     * The folders of a grade and subject (a user's own and the staff's) with their materials, and "My
     * Library": how many of those materials the user marked favourite or with each learning status.
     */
    Object getLearningItemCount(StubServer.Req r) {
        int userId = qi(r, "userId"), studentId = qi(r, "studentId");
        int grade = qi(r, "masterGradeId"), subject = qi(r, "masterSubjectId");
        user(userId);
        JsonArray folders = new JsonArray();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : rows(t("folders"))) {
            if (num(f, "_gradeId") != grade || num(f, "_subjectId") != subject || !visibleTo(f, userId)) continue;
            JsonObject fo = new JsonObject();
            fo.addProperty("id", num(f, "id"));
            fo.addProperty("title", str(f, "title"));
            fo.addProperty("isAllowEdit", canEdit(f, userId));
            JsonArray li = new JsonArray();
            for (JsonObject m : rows(t("materials"))) {
                if (num(m, "_folderId") != num(f, "id")) continue;
                JsonObject item = learningItem(m, userId, studentId);
                li.add(item);
                items.add(item);
            }
            fo.add("lerningItem", li);
            folders.add(fo);
        }
        JsonArray lib = new JsonArray();
        JsonObject fav = new JsonObject();
        fav.addProperty("id", 0);
        fav.addProperty("title", "Favourites");
        fav.addProperty("count", (int) items.stream().filter(i -> bool(i, "isFavorite")).count());
        lib.add(fav);
        boolean parent = str(user(userId), "roleTitle").equals("Parent");
        for (JsonObject st : rows(t("learningStatuses"))) {
            if (parent && !bool(st, "_reading")) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", num(st, "id"));
            o.addProperty("title", str(st, "title"));
            o.addProperty("count", (int) items.stream().filter(i -> str(i, "learningTeachingStatus").equals(str(st, "id"))).count());
            lib.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("folderList", folders);
        return new Reply("Success", data).with("allLibrary", lib);
    }

    /** Deletes an empty folder of the user's; a folder that still has materials is refused. */
    Object deleteFolder(StubServer.Req r) {
        int userId = qi(r, "userId");
        JsonObject f = folder(qi(r, "folderId"));
        if (!canEdit(f, userId)) throw new Fail("You can delete only your own folders");
        if (!where("materials", m -> num(m, "_folderId") == num(f, "id")).isEmpty())
            throw new Fail("This folder has learning materials. Delete them first.");
        remove("folders", f);
        return new Reply("Folder deleted", JsonNull.INSTANCE);
    }

    Object deleteLearningItemById(StubServer.Req r) {
        int userId = qi(r, "userId");
        JsonObject m = material(qi(r, "itemId"));
        if (num(m, "_folderId") != qi(r, "folderId")) throw new Fail("This learning material is not in that folder");
        if (!canEdit(m, userId)) throw new Fail("You can delete only your own learning materials");
        remove("materials", m);
        return new Reply("Learning material deleted", JsonNull.INSTANCE);
    }

    /** Body LearningStatusReq: the favourite flag and learning status of a material for the user (and child). */
    Object markUserLearningStatus(StubServer.Req r) {
        int userId = qi(r, "userId");
        user(userId);
        JsonObject req = r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        JsonObject m = material(num(req, "referenceId"));
        String status = str(req, "learningTeachingStatus");
        if (!status.isEmpty() && statusTitle(status) == null) throw new Fail("Unknown learning status");
        int studentId = num(req, "studentId");
        JsonObject st = statusOf(userId, studentId, num(m, "id"));
        boolean wasFavorite = st != null && bool(st, "isFavorite");
        if (st == null) {
            st = new JsonObject();
            st.addProperty("_userId", userId);
            st.addProperty("_studentId", studentId);
            st.addProperty("_materialId", num(m, "id"));
            t("learningMarks").add(st);
        }
        st.addProperty("isFavorite", bool(req, "isFavorite"));
        st.addProperty("learningTeachingStatus", status);
        String msg = wasFavorite != bool(req, "isFavorite")
                ? (bool(req, "isFavorite") ? "Added to favourites" : "Removed from favourites")
                : "Status changed to " + (status.isEmpty() ? "none" : statusTitle(status));
        return new Reply(msg, JsonNull.INSTANCE);
    }

    JsonObject materialDetail(JsonObject m) {
        JsonObject d = new JsonObject();
        d.addProperty("id", num(m, "id"));
        d.addProperty("title", str(m, "title"));
        d.addProperty("description", str(m, "description"));
        d.addProperty("eLearningOriginalFolderId", num(m, "_folderId"));
        d.add("eLearningTopicId", num(m, "_topicId") == 0 ? JsonNull.INSTANCE : new JsonPrimitive(num(m, "_topicId")));
        JsonObject tp = find("topics", "id", num(m, "_topicId"));
        d.addProperty("eLearningTopicTitle", tp == null ? "" : str(tp, "title"));
        d.add("itemAttachment", pubAll(arr(m, "itemAttachment")));
        return d;
    }

    Object getMaterialDetail(StubServer.Req r) {
        user(qi(r, "userId"));
        return materialDetail(material(qi(r, "materialId")));
    }

    void attach(JsonObject m, int type, String attachment, String path) {
        int key = 1;
        for (JsonObject o : rows(t("materials")))
            for (JsonObject a : rows(arr(o, "itemAttachment"))) key = Math.max(key, num(a, "attachmentKey") + 1);
        JsonObject a = new JsonObject();
        a.addProperty("id", key);
        a.addProperty("attachmentType", type);
        a.addProperty("attachment", attachment);
        a.addProperty("phicalPath", path);
        a.addProperty("attachmentKey", key);
        arr(m, "itemAttachment").add(a);
    }

    static boolean isUrl(String s) {
        return s.matches("(?i)https?://\\S+");
    }

    /**
     * Adds a material to a folder (req: JSON of MaterialReq with an empty id) or updates one (id set),
     * with the parts: description, links "link" and videos "videourl" (comma-separated), texts
     * "text1".."textN", files documentfile / imagefile / audiofile. Attachment types: 1 link, 2 video,
     * 3 document, 5 image, 7 audio, 8 text.
     */
    Object addMaterialWithArray(StubServer.Req r) {
        int userId = qi(r, "userId");
        user(userId);
        JsonObject req = obj(q(r, "req"));
        String title = str(req, "title").trim();
        if (title.isEmpty()) throw new Fail("Please enter the title");
        List<String> links = new ArrayList<>(), videos = new ArrayList<>();
        for (String l : r.fields.getOrDefault("link", "").split(",")) if (!l.isBlank()) links.add(l.trim());
        for (String l : r.fields.getOrDefault("videourl", "").split(",")) if (!l.isBlank()) videos.add(l.trim());
        for (String l : links) if (!isUrl(l)) throw new Fail("Please enter a valid link: " + l);
        for (String l : videos) if (!isUrl(l)) throw new Fail("Please enter a valid video link: " + l);
        JsonObject m;
        if (str(req, "id").isBlank()) {
            JsonObject f = folder(num(req, "folderId"));
            m = new JsonObject();
            m.addProperty("id", nextId("materials", "id"));
            m.addProperty("type", str(req, "type").isEmpty() ? "learningmaterial" : str(req, "type"));
            m.addProperty("actionType", num(req, "actionType"));
            m.addProperty("createdOnString", now());
            m.addProperty("createdBy", userId);
            m.addProperty("_folderId", num(f, "id"));
            m.add("itemAssignDetails", new JsonArray());
            m.add("itemAttachment", new JsonArray());
            t("materials").add(m);
        } else {
            m = material(num(req, "id"));
            if (!canEdit(m, userId)) throw new Fail("You can edit only your own learning materials");
        }
        m.addProperty("title", title);
        if (!str(req, "topicId").isBlank()) m.addProperty("_topicId", num(req, "topicId"));
        if (r.fields.containsKey("description")) m.addProperty("description", r.fields.get("description"));
        for (String l : links) attach(m, 1, l, "");
        for (String l : videos) attach(m, 2, l, "");
        for (int i = 1; r.fields.containsKey("text" + i); i++) attach(m, 8, r.fields.get("text" + i), "");
        String[][] fileParts = {{"documentfile", "3"}, {"imagefile", "5"}, {"audiofile", "7"}};
        for (String[] fp : fileParts) {
            for (String[] file : r.files.getOrDefault(fp[0], new ArrayList<>())) {
                attach(m, Integer.parseInt(fp[1]), file[1], savedName(file));
            }
        }
        return new Reply(str(req, "id").isBlank() ? "Learning material added" : "Learning material updated", materialDetail(m));
    }

    JsonObject[] attachment(String key, int value) {
        for (JsonObject m : rows(t("materials")))
            for (JsonObject a : rows(arr(m, "itemAttachment"))) if (num(a, key) == value) return new JsonObject[]{m, a};
        throw new Fail("Attachment not found");
    }

    /** Changes the text of a text, link or video attachment (part "text"). */
    Object editItemAttachmentById(StubServer.Req r) {
        int userId = qi(r, "userId");
        JsonObject[] ma = attachment("id", qi(r, "attachmentId"));
        if (!canEdit(ma[0], userId)) throw new Fail("You can edit only your own learning materials");
        String text = r.fields.getOrDefault("text", "").trim();
        if (text.isEmpty()) throw new Fail("Please enter the text");
        int type = num(ma[1], "attachmentType");
        if (type != 1 && type != 2 && type != 8) throw new Fail("Only texts and links can be edited");
        if (type != 8 && !isUrl(text)) throw new Fail("Please enter a valid link");
        ma[1].addProperty("attachment", text);
        return new Reply("Attachment updated", JsonNull.INSTANCE);
    }

    Object deleteItemAttachment(StubServer.Req r) {
        int userId = qi(r, "userId");
        JsonObject m = material(qi(r, "materialId"));
        if (!canEdit(m, userId)) throw new Fail("You can edit only your own learning materials");
        JsonArray list = arr(m, "itemAttachment");
        for (int i = 0; i < list.size(); i++) {
            if (num(list.get(i).getAsJsonObject(), "attachmentKey") == qi(r, "attachmentKey")) {
                list.remove(i);
                return new Reply("Attachment deleted", JsonNull.INSTANCE);
            }
        }
        throw new Fail("Attachment not found");
    }

    // ---------------------------------------------------------------- library: folders, questions, discussion

    /** Creates (folderId 0) or renames a folder of the grade and subject. */
    Object addEditFolder(StubServer.Req r) {
        int userId = qi(r, "userId");
        user(userId);
        String name = q(r, "name").trim();
        if (name.isEmpty()) throw new Fail("Please enter the folder name");
        if (qi(r, "folderId") == 0) {
            if (qi(r, "masterGradeId") == 0 || qi(r, "masterSubjectId") == 0) throw new Fail("Please select grade and subject");
            JsonObject f = new JsonObject();
            f.addProperty("id", nextId("folders", "id"));
            f.addProperty("title", name);
            f.addProperty("createdBy", userId);
            f.addProperty("_gradeId", qi(r, "masterGradeId"));
            f.addProperty("_subjectId", qi(r, "masterSubjectId"));
            t("folders").add(f);
            return new Reply("Folder created", pub(f));
        }
        JsonObject f = folder(qi(r, "folderId"));
        if (!canEdit(f, userId)) throw new Fail("You can rename only your own folders");
        f.addProperty("title", name);
        return new Reply("Folder renamed", pub(f));
    }

    Object getQuestionDetail(StubServer.Req r) {
        int userId = qi(r, "userId");
        JsonArray out = new JsonArray();
        out.add(queDetail(question(qi(r, "questionId")), userId, null));
        return out;
    }

    int nextAnswerId() {
        int max = 0;
        for (JsonObject q : rows(t("questions"))) for (JsonObject a : rows(arr(q, "answer"))) max = Math.max(max, num(a, "id"));
        return max + 1;
    }

    static final String[] TYPE_NAMES = {"", "Multiple Choice", "Multiple Selection", "Fill in the blanks", "True or False", "Descriptive", "Short Answer"};

    /** Body QueDetailRes: a new question (id null) of the master grade and subject, or an edit of one. */
    Object saveQuestion(StubServer.Req r) {
        int userId = qi(r, "userId"), studentId = qi(r, "studentId");
        JsonObject u = user(userId);
        JsonObject in = r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        int type = num(in, "questionType");
        if (type < 1 || type > 6) throw new Fail("Unknown question type");
        String title = str(in, "title").trim();
        if (title.isEmpty()) throw new Fail("Please enter the question");
        List<JsonObject> sent = rows(arr(in, "answer"));
        if (isOptionType(type)) {
            sent.removeIf(a -> str(a, "answer").isBlank());
            long correct = sent.stream().filter(a -> bool(a, "isCorrect")).count();
            if (sent.size() < 2) throw new Fail("Please enter at least two options");
            if (correct == 0) throw new Fail("Please choose the correct option");
            if (correct > 1 && type != 2) throw new Fail("Please choose only one correct option");
        } else if (type != 5 && (sent.isEmpty() || str(sent.get(0), "answer").isBlank())) {
            throw new Fail("Please enter the answer");
        }
        JsonObject q;
        boolean isNew = num(in, "id") == 0;
        if (isNew) {
            if (num(in, "grade") == 0 || num(in, "subjectId") == 0) throw new Fail("Please select grade and subject");
            q = new JsonObject();
            int id = nextId("questions", "id");
            q.addProperty("id", id);
            q.addProperty("questionBankId", id);
            q.addProperty("grade", num(in, "grade"));
            q.addProperty("subjectId", num(in, "subjectId"));
            JsonObject sub = find("subjects", "id", num(in, "subjectId"));
            q.addProperty("subjectName", str(sub, "text"));
            JsonObject gr = find("grades", "id", num(in, "grade"));
            q.addProperty("gradeName", str(gr, "text"));
            q.addProperty("createdBy", userId);
            boolean parent = str(u, "roleTitle").equals("Parent");
            q.add("createdByStudentId", parent && studentId > 0 ? new JsonPrimitive(studentId) : JsonNull.INSTANCE);
            q.addProperty("createdByName", userName(userId));
            q.addProperty("createdOnString", now());
            q.addProperty("isPublish", true);
            q.add("assignClassSubject", new JsonArray());
        } else {
            q = question(num(in, "id"));
            if (!canEdit(q, userId)) throw new Fail("You can edit only your own questions");
        }
        q.addProperty("title", title);
        q.addProperty("questionType", type);
        q.addProperty("quesType", TYPE_NAMES[type]);
        q.addProperty("mark", Math.max(1, num(in, "mark")));
        for (String k : new String[]{"hint", "description", "diffLevel"}) if (in.has(k)) q.add(k, in.get(k));
        if (in.has("timerInSeconds")) q.add("timerInSeconds", in.get("timerInSeconds"));
        if (num(in, "topicId") > 0) {
            JsonObject tp = find("topics", "id", num(in, "topicId"));
            q.addProperty("topicId", num(in, "topicId"));
            q.addProperty("topicTitle", str(tp, "title"));
        }
        JsonArray answers = new JsonArray();
        for (JsonObject a : sent) {
            JsonObject n = new JsonObject();
            int id = num(a, "id");
            boolean known = false;
            for (JsonObject old : rows(arr(q, "answer"))) known |= num(old, "id") == id;
            if (!known || id == 0) id = nextAnswerId() + answers.size();
            n.addProperty("id", id);
            n.addProperty("answerId", id);
            n.addProperty("questionId", num(q, "id"));
            n.addProperty("answer", str(a, "answer").trim());
            n.addProperty("answerComment", "");
            n.addProperty("alternateAnswer", str(a, "alternateAnswer"));
            n.addProperty("isCorrect", isOptionType(type) ? bool(a, "isCorrect") : true);
            n.addProperty("isAnswered", false);
            n.addProperty("filePath", "");
            answers.add(n);
        }
        q.add("answer", answers);
        if (isNew) t("questions").add(q);
        return new Reply(isNew ? "Question created" : "Question saved", queDetail(q, userId, null));
    }

    /** Checks that the post a comment or report is about exists. */
    void needPost(int id, String type) {
        if (type.toLowerCase().contains("material")) material(id);
        else if (type.toLowerCase().contains("question")) question(id);
        else if (type.toLowerCase().contains("folder")) folder(id);
        else throw new Fail("Unknown post type " + type);
    }

    Object getPostComments(StubServer.Req r) {
        user(qi(r, "userId"));
        needPost(qi(r, "postId"), q(r, "postType"));
        JsonArray out = new JsonArray();
        for (JsonObject c : rows(t("comments"))) {
            if (num(c, "_postId") == qi(r, "postId") && str(c, "_postType").equals(q(r, "postType"))) out.add(pub(c));
        }
        return out;
    }

    Object addPostComment(StubServer.Req r) {
        int userId = qi(r, "userId");
        user(userId);
        needPost(qi(r, "postId"), q(r, "postType"));
        String text = q(r, "comment").trim();
        if (text.isEmpty()) throw new Fail("Please enter a comment");
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId("comments", "id"));
        c.addProperty("_postId", qi(r, "postId"));
        c.addProperty("_postType", q(r, "postType"));
        c.addProperty("comment", text);
        c.addProperty("createdBy", userId);
        c.addProperty("createdByName", userName(userId));
        c.addProperty("createdOnString", now());
        t("comments").add(c);
        return new Reply("Comment added", pub(c));
    }

    /** A report to the school's admins about a folder (type 1), material (2) or question (4). */
    Object reportToAdmin(StubServer.Req r) {
        int userId = qi(r, "userId"), type = qi(r, "referenceType"), id = qi(r, "referenceId");
        user(userId);
        if (type == 1) folder(id);
        else if (type == 2) material(id);
        else if (type == 4) question(id);
        else throw new Fail("Unknown report type");
        String reason = q(r, "reason").trim();
        if (reason.isEmpty()) throw new Fail("Please enter a reason");
        JsonObject rep = new JsonObject();
        rep.addProperty("id", nextId("reports", "id"));
        rep.addProperty("type", type);
        rep.addProperty("referenceId", id);
        rep.addProperty("reason", reason);
        rep.addProperty("reportedBy", userId);
        rep.addProperty("reportedOnString", now());
        t("reports").add(rep);
        return new Reply("Reported to the admins", JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- sign-in

    JsonObject school(String key) {
        for (JsonObject s : rows(t("schools"))) if (str(s, "_key").equalsIgnoreCase(key.trim())) return s;
        throw new Fail("Invalid school key");
    }

    Object checkSchoolKey(StubServer.Req r) {
        if (q(r, "schoolKey").isBlank()) throw new Fail("Please enter the school key");
        return pub(school(q(r, "schoolKey")));
    }

    /** data: {user: UserModel, children: [ChildModel]} (children of a Parent). */
    Object login(StubServer.Req r) {
        JsonObject s = school(q(r, "schoolKey"));
        String name = q(r, "userName").trim(), password = q(r, "password");
        if (name.isEmpty() || password.isEmpty()) throw new Fail("Please enter user name and password");
        for (JsonObject u : rows(t("users"))) {
            if (num(u, "schoolId") != num(s, "Id") || !str(u, "_userName").equalsIgnoreCase(name)) continue;
            if (!str(u, "_password").equals(password)) break;
            JsonObject data = new JsonObject();
            data.add("user", pub(u));
            JsonArray children = new JsonArray();
            for (JsonElement id : arr(u, "_children")) children.add(pub(need("students", "StudentId", id.getAsInt(), "Child")));
            data.add("children", children);
            return new Reply("Welcome " + userName(num(u, "userId")), data);
        }
        throw new Fail("Invalid user name or password");
    }

    Object partnerSignUp(StubServer.Req r) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"name", "schoolName", "phone", "email"}) {
            if (q(r, k).isBlank()) throw new Fail("Please fill in all the fields");
            p.addProperty(k, q(r, k).trim());
        }
        if (!str(p, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Please enter a valid email");
        if (!str(p, "phone").matches("\\+?[0-9 -]{7,15}")) throw new Fail("Please enter a valid phone number");
        p.addProperty("id", nextId("partners", "id"));
        t("partners").add(p);
        return new Reply("Thank you! We will contact you soon.", JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- class room

    JsonObject classModel(JsonObject c) {
        JsonObject m = pub(c);
        m.addProperty("totalNoStudents", arr(c, "_students").size());
        return m;
    }

    JsonObject cls(int id) {
        return need("classes", "Id", id, "Class");
    }

    /** The classes the user sees (Admin: all; Teacher: taught; Parent: the child's). */
    Object getClassList(StubServer.Req r) {
        int userId = qi(r, "userId");
        user(userId);
        JsonArray out = new JsonArray();
        for (JsonObject c : classesOf(userId, qi(r, "studentId"))) out.add(classModel(c));
        return out;
    }

    JsonObject subjectModel(int id) {
        JsonObject s = need("subjects", "id", id, "Subject");
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("text", str(s, "text"));
        return m;
    }

    Object getClassSubjects(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement id : arr(cls(qi(r, "classId")), "_subjects")) out.add(subjectModel(id.getAsInt()));
        return out;
    }

    Object getLearningStatus(StubServer.Req r) {
        user(qi(r, "userId"));
        return pubAll(t("learningStatuses"));
    }

    /** The class's online classes on the date (yyyy-MM-dd), by start time. */
    Object getTodayOnlineClasses(StubServer.Req r) {
        int classId = qi(r, "classId");
        cls(classId);
        String date = q(r, "date").isEmpty() ? today() : q(r, "date");
        List<JsonObject> out = where("onlineClasses", o -> num(o, "_classId") == classId && str(o, "date").equals(date));
        out.sort((a, b) -> str(a, "startTime").compareTo(str(b, "startTime")));
        return pubAll(list(out));
    }

    Object getClassMembers(StubServer.Req r) {
        JsonObject c = cls(qi(r, "classId"));
        JsonArray out = new JsonArray();
        for (JsonElement id : arr(c, "_teachers")) {
            JsonObject m = new JsonObject();
            m.addProperty("id", id.getAsInt());
            m.addProperty("name", userName(id.getAsInt()));
            m.addProperty("role", "Teacher");
            out.add(m);
        }
        for (JsonElement id : arr(c, "_students")) {
            JsonObject m = new JsonObject();
            m.addProperty("id", id.getAsInt());
            m.addProperty("name", studentName(id.getAsInt()));
            m.addProperty("role", "Student");
            out.add(m);
        }
        return out;
    }

    Object getClassExams(StubServer.Req r) {
        int classId = qi(r, "classId");
        cls(classId);
        return pubAll(list(where("exams", e -> num(e, "_classId") == classId)));
    }

    /** Schedules an online class for a class: date yyyy-MM-dd, time HH:mm, an http(s) link. */
    Object addOnlineClass(StubServer.Req r) {
        int userId = qi(r, "userId");
        user(userId);
        JsonObject c = cls(qi(r, "classId"));
        String title = q(r, "title").trim(), date = q(r, "date").trim(), time = q(r, "time").trim(), link = q(r, "link").trim();
        if (title.isEmpty() || date.isEmpty() || time.isEmpty() || link.isEmpty()) throw new Fail("Please fill in all the fields");
        try {
            LocalDate.parse(date);
        } catch (RuntimeException e) {
            throw new Fail("Please enter the date as yyyy-MM-dd");
        }
        if (!time.matches("([01]?[0-9]|2[0-3]):[0-5][0-9]")) throw new Fail("Please enter the time as HH:mm");
        if (!isUrl(link)) throw new Fail("Please enter a valid link");
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId("onlineClasses", "id"));
        o.addProperty("title", title);
        o.addProperty("date", date);
        o.addProperty("startTime", time.length() == 4 ? "0" + time : time);
        o.addProperty("link", link);
        o.addProperty("teacherName", userName(userId));
        o.addProperty("_classId", num(c, "Id"));
        t("onlineClasses").add(o);
        return new Reply("Online class scheduled", pub(o));
    }

    void needAdmin(int userId) {
        user(userId);
        if (!isAdmin(userId)) throw new Fail("Only an admin can do this");
    }

    /** Adds a class (classId 0) or renames one and sets its class teacher (a staff member's name, or empty). */
    Object addEditClass(StubServer.Req r) {
        int userId = qi(r, "userId");
        needAdmin(userId);
        String name = q(r, "name").trim(), teacher = q(r, "classTeacher").trim();
        if (name.isEmpty()) throw new Fail("Please enter the class name");
        int classId = qi(r, "classId");
        for (JsonObject c : rows(t("classes")))
            if (num(c, "Id") != classId && str(c, "Name").equalsIgnoreCase(name)) throw new Fail("A class with this name exists");
        JsonObject teacherUser = null;
        if (!teacher.isEmpty()) {
            for (JsonObject u : rows(t("users"))) if (isStaff(num(u, "userId")) && userName(num(u, "userId")).equalsIgnoreCase(teacher)) teacherUser = u;
            if (teacherUser == null) throw new Fail("No staff member named " + teacher);
        }
        JsonObject c;
        if (classId == 0) {
            c = new JsonObject();
            c.addProperty("Id", nextId("classes", "Id"));
            c.addProperty("ClassTeacherImage", "");
            c.addProperty("classMonitor", "");
            c.add("_teachers", new JsonArray());
            c.add("_students", new JsonArray());
            c.add("_subjects", new JsonArray());
            t("classes").add(c);
        } else {
            c = cls(classId);
        }
        c.addProperty("Name", name);
        c.addProperty("classTeacher", teacherUser == null ? "" : userName(num(teacherUser, "userId")));
        if (teacherUser != null && !hasInt(arr(c, "_teachers"), num(teacherUser, "userId")))
            arr(c, "_teachers").add(num(teacherUser, "userId"));
        return new Reply(classId == 0 ? "Class added" : "Class saved", classModel(c));
    }

    /** Adds a staff member (role Teacher or Admin); they sign in with their email and "welcome123". */
    Object addStaff(StubServer.Req r) {
        needAdmin(qi(r, "userId"));
        String name = q(r, "name").trim(), email = q(r, "email").trim(), role = q(r, "role").trim();
        if (name.isEmpty() || email.isEmpty() || role.isEmpty()) throw new Fail("Please fill in all the fields");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Please enter a valid email");
        if (!role.equalsIgnoreCase("Teacher") && !role.equalsIgnoreCase("Admin")) throw new Fail("Role must be Teacher or Admin");
        for (JsonObject u : rows(t("users"))) if (str(u, "_userName").equalsIgnoreCase(email)) throw new Fail("This email is already used");
        JsonObject u = new JsonObject();
        u.addProperty("userId", nextId("users", "userId"));
        u.addProperty("schoolId", num(user(qi(r, "userId")), "schoolId"));
        u.addProperty("studentId", 0);
        u.addProperty("academicyearId", 1);
        int space = name.indexOf(' ');
        u.addProperty("firstName", space < 0 ? name : name.substring(0, space));
        u.addProperty("lastName", space < 0 ? "" : name.substring(space + 1));
        u.addProperty("roleTitle", role.equalsIgnoreCase("Admin") ? "Admin" : "Teacher");
        u.addProperty("isAllowExam", true);
        u.addProperty("isAllowOnlineClass", true);
        u.addProperty("isAllowUploadImages", true);
        u.addProperty("email", email);
        u.addProperty("_userName", email);
        u.addProperty("_password", "welcome123");
        u.add("_children", new JsonArray());
        t("users").add(u);
        return new Reply("Staff member added", pub(u));
    }

    Object broadcastMessage(StubServer.Req r) {
        int userId = qi(r, "userId");
        user(userId);
        JsonObject c = cls(qi(r, "classId"));
        String text = q(r, "message").trim();
        if (text.isEmpty()) throw new Fail("Please enter a message");
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId("messages", "id"));
        m.addProperty("classId", num(c, "Id"));
        m.addProperty("message", text);
        m.addProperty("sentBy", userId);
        m.addProperty("sentOnString", now());
        t("messages").add(m);
        return new Reply("Message sent to " + str(c, "Name"), JsonNull.INSTANCE);
    }

    Object sendFeedback(StubServer.Req r) {
        int userId = qi(r, "userId");
        user(userId);
        String text = q(r, "feedback").trim();
        if (text.isEmpty()) throw new Fail("Please enter your feedback");
        JsonObject f = new JsonObject();
        f.addProperty("id", nextId("feedback", "id"));
        f.addProperty("userId", userId);
        f.addProperty("studentId", qi(r, "studentId"));
        f.addProperty("feedback", text);
        f.addProperty("sentOnString", now());
        t("feedback").add(f);
        return new Reply("Thank you for your feedback", JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- library: pickers, sharing, quizzes

    Object getMasterGrades(StubServer.Req r) {
        user(qi(r, "userId"));
        return pubAll(t("grades"));
    }

    Object getMasterSubjects(StubServer.Req r) {
        user(qi(r, "userId"));
        JsonArray out = new JsonArray();
        for (JsonObject s : rows(t("subjects"))) out.add(subjectModel(num(s, "id")));
        return out;
    }

    int nextAssignId() {
        int max = 0;
        for (String table : new String[]{"materials", "questions"})
            for (JsonObject o : rows(t(table)))
                for (String k : new String[]{"itemAssignDetails", "assignClassSubject"})
                    if (o.has(k)) for (JsonObject a : rows(arr(o, k))) max = Math.max(max, num(a, "id"));
        return max + 1;
    }

    /** Assigns a material or question (its assignment list under key) to a class and subject the user has. */
    boolean assign(JsonObject item, String key, StubServer.Req r) {
        int userId = qi(r, "userId"), classId = qi(r, "classId"), subjectId = qi(r, "subjectId");
        JsonObject c = cls(classId);
        JsonObject s = subjectModel(subjectId);
        if (classesOf(userId, qi(r, "studentId")).stream().noneMatch(x -> num(x, "Id") == classId))
            throw new Fail("You can share only with your own classes");
        for (JsonObject a : rows(arr(item, key)))
            if (num(a, "classId") == classId && num(a, "subjectId") == subjectId) return false;
        JsonObject a = new JsonObject();
        a.addProperty("id", nextAssignId());
        a.addProperty("classId", classId);
        a.addProperty("className", str(c, "Name"));
        a.addProperty("subjectId", subjectId);
        a.addProperty("subjectName", str(s, "text"));
        a.addProperty("assignedOnString", now());
        arr(item, key).add(a);
        return true;
    }

    /** materialIds: comma-separated; each is assigned to the class and subject (already shared ones stay). */
    Object shareMaterialWithClass(StubServer.Req r) {
        user(qi(r, "userId"));
        List<JsonObject> items = new ArrayList<>();
        for (String id : q(r, "materialIds").split(",")) if (!id.isBlank()) items.add(material(Integer.parseInt(id.trim())));
        if (items.isEmpty()) throw new Fail("Please choose learning materials");
        int added = 0;
        for (JsonObject m : items) if (assign(m, "itemAssignDetails", r)) added++;
        if (added == 0) throw new Fail("Already shared with this class");
        return new Reply(added + " learning material(s) shared", JsonNull.INSTANCE);
    }

    Object shareQuestionWithClass(StubServer.Req r) {
        user(qi(r, "userId"));
        if (!assign(question(qi(r, "questionId")), "assignClassSubject", r)) throw new Fail("Already assigned to this class");
        return new Reply("Question assigned to the class", JsonNull.INSTANCE);
    }

    /** Removes one assignment (assignId) of a material (type "Learningmaterial") or question ("Question"). */
    Object unAssignItem(StubServer.Req r) {
        int userId = qi(r, "userId");
        user(userId);
        boolean isQuestion = q(r, "type").equalsIgnoreCase("Question");
        JsonObject item = isQuestion ? question(qi(r, "itemId")) : material(qi(r, "itemId"));
        if (!isStaff(userId) && num(item, "createdBy") != userId) throw new Fail("You can not unassign this");
        JsonArray list = arr(item, isQuestion ? "assignClassSubject" : "itemAssignDetails");
        for (int i = 0; i < list.size(); i++) {
            if (num(list.get(i).getAsJsonObject(), "id") == qi(r, "assignId")) {
                list.remove(i);
                return new Reply("Unassigned", JsonNull.INSTANCE);
            }
        }
        throw new Fail("Assignment not found");
    }

    /** Quizzes of the grade and subject: id, title, totalQuestion, createdBy, createdByName, isSubmitted. */
    Object getCollectionList(StubServer.Req r) {
        int studentId = qi(r, "studentId"), grade = qi(r, "masterGradeId"), subject = qi(r, "masterSubjectId");
        user(qi(r, "userId"));
        JsonArray out = new JsonArray();
        for (JsonObject c : rows(t("collections"))) {
            if (num(c, "_gradeId") != grade || num(c, "_subjectId") != subject) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", num(c, "id"));
            o.addProperty("title", str(c, "title"));
            o.addProperty("totalQuestion", arr(c, "_questionIds").size());
            o.addProperty("createdBy", num(c, "createdBy"));
            o.addProperty("createdByName", userName(num(c, "createdBy")));
            o.addProperty("isSubmitted", studentId > 0 && !where("submissions",
                    s -> num(s, "_collectionId") == num(c, "id") && num(s, "studentId") == studentId).isEmpty());
            out.add(o);
        }
        return out;
    }

    /** Adds a question to a quiz of the same grade and subject (not fill-in-the-blank or descriptive ones). */
    Object addQuestionToCollection(StubServer.Req r) {
        int userId = qi(r, "userId");
        user(userId);
        JsonObject qn = question(qi(r, "questionId"));
        JsonObject c = collection(qi(r, "collectionId"));
        if (!canEdit(c, userId)) throw new Fail("You can add questions only to your own quizzes");
        int type = num(qn, "questionType");
        if (type == 3 || type == 5) throw new Fail("Fill in the blanks and descriptive questions can not be added to a quiz");
        if (num(qn, "grade") != num(c, "_gradeId") || num(qn, "subjectId") != num(c, "_subjectId"))
            throw new Fail("The quiz is of another grade or subject");
        if (hasInt(arr(c, "_questionIds"), num(qn, "id"))) throw new Fail("The question is already in this quiz");
        arr(c, "_questionIds").add(num(qn, "id"));
        return new Reply("Question added to " + str(c, "title"), JsonNull.INSTANCE);
    }

    /** Each student's submission of the quiz: date and marks (CollectionOfStudentData). */
    Object getCollectionStudentSummary(StubServer.Req r) {
        user(qi(r, "userId"));
        int id = num(collection(qi(r, "collectionId")), "id");
        return pubAll(list(where("submissions", s -> num(s, "_collectionId") == id)));
    }
}
