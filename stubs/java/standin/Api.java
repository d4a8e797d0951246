// Stand-in for the app's web service (the PHP scripts of APIInterface), which can't be had here.
// The endpoints of the web service contract (../shared/api.md), keyed by script name; each answers with the envelope of api.md section 0.2.
package standin;

import static standin.Store.array;
import static standin.Store.date;
import static standin.Store.fmt;
import static standin.Store.fmtDate;
import static standin.Store.ids;
import static standin.Store.matchesO;
import static standin.Store.num;
import static standin.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.Month;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

final class Api {
    /** A parsed request: JSON body fields (or multipart text parts) and multipart file parts. */
    record Req(JsonObject body, Map<String, byte[]> files) {
        String s(String key) {
            return Store.s(body, key);
        }

        boolean has(String key) {
            return body.has(key) && !body.get(key).isJsonNull();
        }

        /** A flag or optional value counts as set when it is non-empty and not "0". */
        boolean set(String key) {
            return !s(key).isEmpty() && !s(key).equals("0");
        }
    }

    /** Thrown by handlers to answer {"status":"failure","message":...}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    private static final Comparator<JsonObject> BY_NAME = Comparator.comparing(r -> s(r, "name").toLowerCase(Locale.ROOT));
    private static final String[] QUESTIONS = {"Quantity", "Quality", "Service", "Cleanliness"};

    private final Store st;
    private final Attendance att;
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();

    Api(Store st) {
        this.st = st;
        this.att = new Attendance(st);

        // Simple lists: script -> kind, list key, location filter, view of a record.
        list("getOrgLocation", "orglocations", "orglocation", null, pick("id", "name"));
        list("getBranch", "branches", "branch", null, pick("id", "branch"));
        list("getSubBranch", "subbranches", "subbranch", null, pick("id", "subbranch"));
        list("getPayroll", "payrolls", "payroll", null, pick("id", "payroll"));
        list("getJobType", "jobtypes", "job", null, pick("id", "job_type"));
        list("getDepartment", "departments", "department", null, pick("id", "department"));
        list("getDepartmentList", "departments", "department", null, pick("id", "department"));
        list("getShiftType", "shifttypes", "shift", null, pick("id", "name"));
        list("getDesignation", "designations", "designation", "orglocation", pick("id", "designation", "orglocation"));
        list("getShift", "shifts", "shift", "orglocation", r -> {
            JsonObject c = r.deepCopy();
            c.addProperty("status", "0");
            return c;
        });
        list("getDeviceInfo", "devices", "device", "orglocation", pick("id", "modelname", "download_status"));

        // Upsert / remove pairs.
        named("addDepartment", "departments", "department", "Department");
        named("addDesignation", "designations", "designation", "Designation", "orglocation");
        remove("removeDepartment", "departments", "Department");
        remove("removeDesignation", "designations", "Designation");
        remove("removeShift", "shifts", "Shift");

        routes.put("login", this::login);
        routes.put("changePassword", this::changePassword);
        routes.put("checkUserSettings", r -> ok("Settings", pick("payroll", "subbranch", "erp_empid").apply(st.settings)));
        routes.put("CheckEmployeeCount", r -> {
            checkLimit();
            return ok("OK", obj("active", st.activeCount(), "limit", st.employeeLimit()));
        });
        routes.put("addShift", this::addShift);
        routes.put("addShiftConfiguration", this::addShiftConfiguration);
        routes.put("getMonth", r -> {
            List<JsonObject> months = new ArrayList<>();
            for (Month m : Month.values()) months.add(obj("id", m.getValue(), "month", m.getDisplayName(TextStyle.FULL, Locale.ENGLISH)));
            return okList("month", months);
        });
        routes.put("getYear", r -> {
            int now = LocalDate.now().getYear(), first = now;
            for (JsonObject a : st.all("attendance")) {
                LocalDate d = date(s(a, "date"));
                if (d != null) first = Math.min(first, d.getYear());
            }
            List<JsonObject> years = new ArrayList<>();
            for (int y = first; y <= now; y++) years.add(obj("id", y, "year", y));
            return okList("year", years);
        });

        routes.put("addEmployee", this::addEmployee);
        routes.put("addEmployeeImage", this::addEmployeeImage);
        routes.put("getEmployeeById", r -> okList("emp_details", List.of(employee(employeeOf(r.s("empid"), "Employee not found")))));
        routes.put("getEmployee", this::getEmployee);
        routes.put("getTotalEmp", r -> okList("employee", employees(r, true).stream().map(this::employee).toList()));
        routes.put("getEmployeeImages", r -> okList("faces", faces(employeeOf(r.s("empid"), "Employee not found")).stream()
                .map(pick("id", "date", "imagecrop")).toList()));
        routes.put("removeFaces", this::removeFaces);
        routes.put("UpdateCropImage", this::updateCropImage);
        routes.put("uninstallApp", r -> {
            int n = 0;
            for (JsonObject d : st.all("devices")) {
                if (matchesO(r.s("orglocation"), s(d, "orglocation"))) {
                    d.addProperty("download_status", "0");
                    n++;
                }
            }
            return ok("App uninstalled on " + n + " device(s)", new JsonObject());
        });

        routes.put("getAttendanceEmp", this::getAttendanceEmp);
        routes.put("getMonthlyAttendance", this::getMonthlyAttendance);
        routes.put("getMonthlySummary", this::getMonthlySummary);
        routes.put("getTempExtraLogs", this::getTempExtraLogs);

        routes.put("getHolidays", this::getHolidays);
        routes.put("getLeaves", this::getLeaves);
        routes.put("getRecentHolidays", r -> {
            List<JsonObject> hs = new ArrayList<>(st.all("holidays"));
            hs.sort(Comparator.comparing((JsonObject h) -> dateOr(h)).reversed());
            return okList("holiday", hs.stream().limit(10).map(this::dateEntry).toList());
        });
        routes.put("addHoliday", this::addHoliday);

        routes.put("getQtyLog", r -> okList("qtylist", qtyLogs(r, x -> true)));
        routes.put("getSingleEmpQtyLog", r -> okList("singleempqty", qtyLogs(r, x -> s(x, "empid").equals(r.s("empid")))));
        routes.put("getPhotos", r -> {
            List<JsonObject> photos = new ArrayList<>();
            JsonObject q = st.byId("qtylogs", r.s("id"));
            for (String p : photos(q)) photos.add(obj("uploads", p));
            if (photos.isEmpty()) throw new Fail("Image Not Available");
            return okList("photos", photos);
        });
        routes.put("getEmpFeedback", r -> okList("empavgfeedback", feedbackSummary(r, x -> true)));
        routes.put("getOneEmpFeedback", r -> okList("singleempavg", feedbackSummary(r, x -> s(x, "empid").equals(r.s("empid")))));
        routes.put("getFeedbackDetails", this::getFeedbackDetails);
        routes.put("getFeedPhotos", r -> {
            JsonObject f = st.byId("feedback", r.s("id"));
            if (s(f, "upload").isEmpty()) throw new Fail("Image Not Available");
            return okList("photos", List.of(obj("upload", s(f, "upload"))));
        });
        routes.put("getDailyReport", this::getDailyReport);
    }

    /** Answers one call; never throws. */
    JsonObject call(String script, Req req) {
        Function<Req, JsonObject> h = routes.get(script);
        if (h == null) return fail("Unknown service " + script);
        try {
            synchronized (st) {
                return h.apply(req);
            }
        } catch (Fail f) {
            return fail(f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return fail("Server error: " + e);
        }
    }

    // ---- envelope and small builders ----

    static JsonObject ok(String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "failure");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject okList(String key, List<JsonObject> items) {
        JsonObject data = new JsonObject();
        data.add(key, array(items));
        return ok("OK", data);
    }

    /** An object of alternating keys and values, every value as a string. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonElement e) o.add((String) kv[i], e);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    /** A view holding just these keys, each as a string ("" when missing). */
    private static UnaryOperator<JsonObject> pick(String... keys) {
        return r -> {
            JsonObject o = new JsonObject();
            for (String k : keys) o.addProperty(k, s(r, k));
            return o;
        };
    }

    private void list(String script, String kind, String key, String filterKey, UnaryOperator<JsonObject> view) {
        routes.put(script, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : sorted(st.all(kind))) {
                // Designations (and any record) with an empty location list belong to every location.
                if (filterKey == null || s(x, filterKey).isEmpty() || matchesO(r.s("orglocation"), s(x, filterKey))) out.add(view.apply(x));
            }
            return okList(key, out);
        });
    }

    /** Upsert of a record with a unique, non-empty name field (plus extra fields stored as sent). */
    private void named(String script, String kind, String nameKey, String label, String... extra) {
        routes.put(script, r -> {
            String name = r.s(nameKey).trim();
            if (name.isEmpty()) throw new Fail("Enter " + label.toLowerCase(Locale.ROOT));
            JsonObject rec = st.existing(kind, r.s("id"));
            for (JsonObject x : st.all(kind)) {
                if (x != rec && s(x, nameKey).trim().equalsIgnoreCase(name)) throw new Fail(label + " already exists");
            }
            if (rec == null) rec = st.insert(kind);
            rec.addProperty(nameKey, name);
            copy(r, rec, extra);
            return ok(label + " saved", obj("id", s(rec, "id")));
        });
    }

    private void remove(String script, String kind, String label) {
        routes.put(script, r -> {
            if (!st.remove(kind, r.s("id"))) throw new Fail(label + " not found");
            return ok(label + " removed", new JsonObject());
        });
    }

    /** Copies the request keys that are present; on a new record (no such key yet) a missing one becomes "". */
    private static void copy(Req r, JsonObject rec, String... keys) {
        for (String k : keys) if (r.has(k) || !rec.has(k)) rec.addProperty(k, r.s(k));
    }

    private static List<JsonObject> sorted(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>(items);
        out.sort(Store.BY_ID);
        return out;
    }

    private static LocalDate need(String v) {
        LocalDate d = date(v);
        if (d == null) throw new Fail("Invalid date");
        return d;
    }

    private static LocalDate dateOr(JsonObject r) {
        LocalDate d = date(s(r, "date"));
        return d == null ? LocalDate.MIN : d;
    }

    private JsonObject dateEntry(JsonObject h) {
        return obj("date", fmtDate(s(h, "date")), "description", s(h, "description"));
    }

    /** Rules M and Y. */
    private static YearMonth month(Req r) {
        String m = r.s("month").trim();
        int n = -1;
        if (m.matches("\\d{1,2}")) n = Integer.parseInt(m);
        for (Month x : Month.values()) {
            String full = x.getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            if (m.equalsIgnoreCase(full) || m.equalsIgnoreCase(full.substring(0, 3))) n = x.getValue();
        }
        if (n < 1 || n > 12) throw new Fail("Select month");
        if (!r.s("year").trim().matches("\\d{4}")) throw new Fail("Select year");
        return YearMonth.of(Integer.parseInt(r.s("year").trim()), n);
    }

    private JsonObject employeeOf(String empid, String message) {
        JsonObject e = st.byId("employees", empid);
        if (e == null) throw new Fail(message);
        return e;
    }

    // ---- login, password, limit ----

    private JsonObject login(Req r) {
        for (JsonObject u : st.all("users")) {
            if (s(u, "username").equals(r.s("username")) && s(u, "password").equals(r.s("password")) && s(u, "status").equals("1")) {
                u.addProperty("fcm_token", r.s("fcm_token"));
                JsonObject data = pick("gid", "utype", "name", "email", "status", "group_id").apply(u);
                data.addProperty("userid", s(u, "id"));
                data.addProperty("adminOrglocation", s(u, "orglocation"));
                return ok("Login successful", data);
            }
        }
        throw new Fail("Invalid username or password");
    }

    private JsonObject changePassword(Req r) {
        JsonObject u = st.byId("users", r.s("userid"));
        if (u == null) throw new Fail("User not found");
        if (!s(u, "password").equals(r.s("old_password"))) throw new Fail("Old password is incorrect");
        if (r.s("new_password").length() < 7) throw new Fail("New password must be at least 7 characters");
        u.addProperty("password", r.s("new_password"));
        return ok("Password changed", new JsonObject());
    }

    private void checkLimit() {
        int active = st.activeCount(), limit = st.employeeLimit();
        if (active >= limit) {
            throw new Fail("Employee limit reached (" + active + " of " + limit + " active). Deactivate an employee to add another.");
        }
    }

    // ---- shifts ----

    private JsonObject addShift(Req r) {
        if (r.s("shift_type").trim().isEmpty()) throw new Fail("Enter shift");
        if (Store.clock(r.s("in_time")) < 0 || Store.clock(r.s("out_time")) < 0) throw new Fail("Invalid time");
        if (st.byId("shifttypes", r.s("shift_typeid")) == null) throw new Fail("Select shift type");
        JsonObject rec = st.existing("shifts", r.s("id"));
        if (rec == null) rec = st.insert("shifts");
        copy(r, rec, "shift_typeid", "shift_type", "in_time", "in_grace", "out_time", "out_grace",
                "lunch_out", "lunch_out_grace", "lunch_in", "lunch_in_grace", "orglocation");
        return ok("Shift saved", obj("id", s(rec, "id")));
    }

    private JsonObject addShiftConfiguration(Req r) {
        JsonObject sh = r.s("shiftid").equals("0") ? null : st.byId("shifts", r.s("shiftid"));
        if (sh == null) throw new Fail("Select Shift");
        String in = r.s("adminingrace").trim(), lo = r.s("adminlograce").trim();
        if (!in.matches("\\d+") || !lo.matches("\\d+")) throw new Fail("Enter minutes");
        sh.addProperty("admin_in_grace", in);
        sh.addProperty("admin_lunchout_grace", lo);
        return ok("Shift configuration saved", new JsonObject());
    }

    // ---- employees ----

    /** Object E of api.md section 0.5. */
    private JsonObject employee(JsonObject e) {
        JsonObject o = pick("id", "name", "erp_empid", "mobno", "address", "email", "gender", "status", "designation_id",
                "department", "branch", "subbranch", "payroll", "shift_type_id", "job_type_id", "orglocation").apply(e);
        o.addProperty("date", fmtDate(s(e, "date")));
        o.addProperty("designation", st.field("designations", s(e, "designation_id"), "designation"));
        o.addProperty("shift_type", String.join(", ", st.shifts(e).stream().map(sh -> s(sh, "shift_type")).toList()));
        o.addProperty("job_type", st.field("jobtypes", s(e, "job_type_id"), "job_type"));
        o.addProperty("emp_thumb", s(e, "emp_thumb").isEmpty() ? Store.NO_IMAGE : s(e, "emp_thumb"));
        List<JsonObject> faces = faces(e);
        JsonObject first = faces.isEmpty() ? null : faces.get(0), chosen = first;
        for (JsonObject f : faces) if (s(f, "id").equals(s(e, "cropfaceid"))) chosen = f;
        o.addProperty("empimgcrops", s(chosen, "imagecrop"));
        o.addProperty("faceid", s(first, "id"));
        o.addProperty("employee_face_count", String.valueOf(faces.size()));
        List<JsonObject> devices = sorted(st.all("devices"));
        String pass = devices.isEmpty() ? "" : s(devices.get(0), "password");
        for (JsonObject d : devices) {
            if (!Collections.disjoint(ids(s(d, "orglocation")), ids(s(e, "orglocation")))) {
                pass = s(d, "password");
                break;
            }
        }
        o.addProperty("devicepassword", pass);
        return o;
    }

    private List<JsonObject> faces(JsonObject emp) {
        return st.where("faces", "empid", s(emp, "id"));
    }

    /** Employees matching O and optional activeemp, plus filter F when asked; sorted by name. */
    private List<JsonObject> employees(Req r, boolean filterF) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : st.all("employees")) {
            if (matchesO(r.s("orglocation"), s(e, "orglocation")) && (r.s("activeemp").isEmpty() || s(e, "status").equals(r.s("activeemp")))
                    && (!filterF || matchesF(r, e))) out.add(e);
        }
        out.sort(BY_NAME);
        return out;
    }

    /** Filter F: filter_type names an employee id field, filter_detail_type the wanted id. */
    private static boolean matchesF(Req r, JsonObject e) {
        String detail = r.s("filter_detail_type");
        String key = switch (r.s("filter_type").toLowerCase(Locale.ROOT)) {
            case "department", "branch", "subbranch", "payroll" -> r.s("filter_type").toLowerCase(Locale.ROOT);
            case "designation" -> "designation_id";
            case "jobtype" -> "job_type_id";
            case "shift" -> "shift_type_id";
            default -> null;
        };
        if (key == null || detail.isEmpty()) return true;
        return key.equals("shift_type_id") ? ids(s(e, key)).contains(detail) : s(e, key).equals(detail);
    }

    private JsonObject getEmployee(Req r) {
        int[] counts = new int[3];
        for (JsonObject e : st.all("employees")) {
            int status = (int) num(s(e, "status"));
            if (matchesO(r.s("orglocation"), s(e, "orglocation")) && status >= 0 && status <= 2) counts[status]++;
        }
        JsonObject data = obj("totalp_emp", counts[1], "totala_emp1", counts[0], "total_left", counts[2]);
        data.add("employee", array(employees(r, false).stream().map(this::employee).toList()));
        return ok("OK", data);
    }

    private static final String[][] EMPLOYEE_FIELDS = {
            {"erp_empid", "erp_empid"}, {"name", "name"}, {"address", "address"}, {"email", "email"}, {"mobno", "mobno"},
            {"gender", "gender"}, {"orglocation", "orglocation"}, {"shift_type", "shift_type_id"}, {"status", "status"},
            {"designation", "designation_id"}, {"department", "department"}, {"branch", "branch"}, {"subbranch", "subbranch"},
            {"payroll", "payroll"}, {"job_type", "job_type_id"}};

    private JsonObject addEmployee(Req r) {
        JsonObject rec = st.existing("employees", r.s("id"));
        String name = r.has("name") || rec == null ? r.s("name") : s(rec, "name");
        if (name.trim().isEmpty()) throw new Fail("Enter name");
        String status = r.has("status") ? r.s("status") : rec == null ? "1" : s(rec, "status");
        if (status.equals("1") && (rec == null || !s(rec, "status").equals("1"))) checkLimit();
        byte[] photo = r.s("photo").isEmpty() ? null : Base64.getMimeDecoder().decode(r.s("photo"));
        if (rec == null) {
            rec = st.insert("employees");
            for (String[] f : EMPLOYEE_FIELDS) rec.addProperty(f[1], f[1].matches("designation_id|department|branch|subbranch|payroll|job_type_id") ? "0" : "");
            rec.addProperty("status", "1");
            rec.addProperty("date", fmt(LocalDate.now()));
            rec.addProperty("created_by", r.s("userid"));
            rec.addProperty("emp_thumb", "");
            rec.addProperty("weekoff", "");
        }
        for (String[] f : EMPLOYEE_FIELDS) if (r.has(f[0])) rec.addProperty(f[1], r.s(f[0]));
        if (photo != null) {
            String path = "uploads/thumb_" + s(rec, "id") + ".png";
            st.files.put(path, photo);
            rec.addProperty("emp_thumb", path);
        }
        return ok("Employee saved", obj("empid", s(rec, "id")));
    }

    private JsonObject addEmployeeImage(Req r) {
        JsonObject emp = employeeOf(r.s("emp_id"), "Employee not found");
        byte[] photo = r.files().get("photo");
        if (photo == null || photo.length == 0) return ok("No photo to store", new JsonObject());
        JsonObject face = st.insert("faces");
        String path = "uploads/face_" + s(face, "id") + ".jpg";
        st.files.put(path, photo);
        face.addProperty("empid", s(emp, "id"));
        face.addProperty("imagecrop", path);
        face.addProperty("date", fmt(LocalDate.now()));
        for (String k : List.of("tlfid", "title", "distance", "fleft", "fright", "ftop", "fbottom", "extra")) {
            face.addProperty(k, r.s(k).equals("null") ? "" : r.s(k));
        }
        return ok("Face image saved", obj("faceid", s(face, "id")));
    }

    private JsonObject faceOf(Req r) {
        JsonObject emp = employeeOf(r.s("empid"), "Employee not found");
        for (JsonObject f : faces(emp)) if (s(f, "id").equals(r.s("id"))) return f;
        throw new Fail("Face not found");
    }

    private JsonObject removeFaces(Req r) {
        JsonObject face = faceOf(r);
        if (st.where("faces", "empid", s(face, "empid")).size() <= 1) throw new Fail("Cannot remove the employee's only face");
        st.all("faces").remove(face);
        return ok("Face removed", new JsonObject());
    }

    private JsonObject updateCropImage(Req r) {
        JsonObject face = faceOf(r);
        st.byId("employees", s(face, "empid")).addProperty("cropfaceid", s(face, "id"));
        return ok("Profile image updated", new JsonObject());
    }

    // ---- attendance reports ----

    private JsonObject getAttendanceEmp(Req r) {
        LocalDate date = need(r.s("date"));
        boolean all = r.set("all") || !(r.set("present") || r.set("late") || r.set("absent") || r.set("notlogin"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : employees(r, true)) {
            if (!s(e, "status").equals("1") || (r.set("jobtype") && !s(e, "job_type_id").equals(r.s("jobtype")))) continue;
            Attendance.Day day = att.day(e, date);
            JsonObject times = switch (day.status) {
                case Attendance.PRESENT -> day.fields;
                case Attendance.ABSENT -> Attendance.blank("Absent");
                case Attendance.OFF -> Attendance.blank("");
                default -> Attendance.blank("notlogin");
            };
            String in = s(times, "in_time");
            boolean keep = all || (r.set("present") && day.status.equals(Attendance.PRESENT)) || (r.set("late") && day.late())
                    || (r.set("absent") && in.equals("Absent")) || (r.set("notlogin") && in.equals("notlogin"));
            if (!keep) continue;
            long temps = st.where("templogs", "empid", s(e, "id")).stream().filter(t -> date.equals(date(s(t, "date")))).count();
            JsonObject row = obj("empid", s(e, "id"), "empname", s(e, "name"), "image", s(e, "emp_thumb"),
                    "job_typename", st.field("jobtypes", s(e, "job_type_id"), "job_type"),
                    "shift_time", String.join(", ", st.shifts(e).stream().map(sh -> s(sh, "in_time") + " - " + s(sh, "out_time")).toList()),
                    "entrydate", fmt(date), "temp_emps", temps);
            times.entrySet().forEach(x -> row.add(x.getKey(), x.getValue()));
            rows.add(row);
        }
        return okList("attendance", rows);
    }

    private JsonObject getMonthlyAttendance(Req r) {
        YearMonth ym = month(r);
        JsonObject e = employeeOf(r.s("empid"), "Select employee");
        boolean filter = !r.s("present").isEmpty() || !r.s("absent").isEmpty() || !r.s("late").isEmpty();
        List<JsonObject> rows = new ArrayList<>();
        for (LocalDate d : Attendance.window(e, ym)) {
            Attendance.Day day = att.day(e, d);
            boolean present = day.status.equals(Attendance.PRESENT), absent = day.status.equals(Attendance.ABSENT);
            if (filter && !((!r.s("present").isEmpty() && present) || (!r.s("absent").isEmpty() && absent)
                    || (!r.s("late").isEmpty() && day.late()))) continue;
            JsonObject row = obj("entrydate", fmt(d), "ontour", st.leave(s(e, "id"), d, "tour") != null ? "1" : "0");
            JsonObject times = present ? day.fields : Attendance.blank(absent ? "Absent" : "");
            times.entrySet().forEach(x -> row.add(x.getKey(), x.getValue()));
            rows.add(row);
        }
        return okList("attendance", rows);
    }

    private JsonObject getMonthlySummary(Req r) {
        YearMonth ym = month(r);
        JsonObject e = employeeOf(r.s("empid"), "Select employee");
        int present = 0, absent = 0, inLate = 0, lunchLate = 0, holidays = 0;
        for (LocalDate d : Attendance.window(e, ym)) {
            Attendance.Day day = att.day(e, d);
            if (day.status.equals(Attendance.PRESENT)) present++;
            if (day.status.equals(Attendance.ABSENT)) absent++;
            if (day.inLate) inLate++;
            if (day.lunchLate) lunchLate++;
        }
        for (JsonObject h : st.all("holidays")) if (YearMonth.from(dateOr(h)).equals(ym)) holidays++;
        return ok("OK", obj("present_days", present, "absent_days", absent, "in_time_late", inLate,
                "Lunchin_time_late", lunchLate, "holidays", holidays, "leaves", leaveDays(s(e, "id"), ym).size()));
    }

    private JsonObject getTempExtraLogs(Req r) {
        LocalDate date = need(r.s("date"));
        List<JsonObject> logs = new ArrayList<>();
        for (JsonObject t : st.where("templogs", "empid", r.s("empid"))) {
            if (!date.equals(date(s(t, "date")))) continue;
            int in = Store.clock(s(t, "time")), out = Store.clock(s(t, "outtime"));
            logs.add(obj("type", s(t, "type"), "time", s(t, "time"), "outtime", s(t, "outtime"),
                    "totalhrs", in >= 0 && out >= 0 ? Attendance.hm(out >= in ? out - in : out - in + 1440) : ""));
        }
        logs.sort(Comparator.comparingInt(t -> Store.clock(s(t, "time"))));
        return okList("listlogindata", logs);
    }

    // ---- holidays and leaves ----

    private JsonObject getHolidays(Req r) {
        YearMonth ym = month(r);
        List<JsonObject> hs = new ArrayList<>();
        for (JsonObject h : st.all("holidays")) if (YearMonth.from(dateOr(h)).equals(ym)) hs.add(h);
        hs.sort(Comparator.comparing(Api::dateOr));
        List<JsonObject> offs = new ArrayList<>();
        var weekoffs = st.weekoffs(st.byId("employees", r.s("empid")));
        for (LocalDate d = ym.atDay(1); !d.isAfter(ym.atEndOfMonth()); d = d.plusDays(1)) {
            if (weekoffs.contains(d.getDayOfWeek())) offs.add(obj("date", fmt(d), "description", d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH)));
        }
        JsonObject data = new JsonObject();
        data.add("dates", array(hs.stream().map(this::dateEntry).toList()));
        data.add("dates1", array(offs));
        return ok("OK", data);
    }

    /** The days of the month covered by the employee's "leave" records, each with its reason, by date. */
    private Map<LocalDate, String> leaveDays(String empid, YearMonth ym) {
        Map<LocalDate, String> out = new LinkedHashMap<>();
        for (LocalDate d = ym.atDay(1); !d.isAfter(ym.atEndOfMonth()); d = d.plusDays(1)) {
            JsonObject l = st.leave(empid, d, "leave");
            if (l != null) out.put(d, s(l, "reason"));
        }
        return out;
    }

    private JsonObject getLeaves(Req r) {
        YearMonth ym = month(r);
        JsonObject e = employeeOf(r.s("empid"), "Employee not found");
        List<JsonObject> days = new ArrayList<>();
        leaveDays(s(e, "id"), ym).forEach((d, reason) -> days.add(obj("date", fmt(d), "description", reason)));
        return okList("dates", days);
    }

    private JsonObject addHoliday(Req r) {
        LocalDate d = date(r.s("date"));
        if (d == null) throw new Fail("Select a valid date");
        if (r.s("holiday").trim().isEmpty()) throw new Fail("Enter Holiday Name");
        JsonObject rec = st.existing("holidays", r.s("id"));
        for (JsonObject h : st.all("holidays")) {
            if (h != rec && d.equals(date(s(h, "date")))) throw new Fail("A holiday already exists on " + fmt(d));
        }
        if (rec == null) rec = st.insert("holidays");
        rec.addProperty("date", fmt(d));
        rec.addProperty("description", r.s("holiday").trim());
        return ok("Holiday saved", obj("id", s(rec, "id")));
    }

    // ---- quantity logs, feedback, product logs ----

    private static List<String> photos(JsonObject q) {
        List<String> out = new ArrayList<>();
        if (q != null && q.has("photos") && q.get("photos").isJsonArray()) q.getAsJsonArray("photos").forEach(p -> out.add(p.getAsString()));
        return out;
    }

    /** Records of a kind dated fromdate..todate (rule D), ascending by date then id. */
    private List<JsonObject> inRange(Req r, String kind, Predicate<JsonObject> keep) {
        LocalDate from = need(r.s("fromdate")), to = need(r.s("todate"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : sorted(st.all(kind))) {
            LocalDate d = dateOr(x);
            if (!d.isBefore(from) && !d.isAfter(to) && keep.test(x)) out.add(x);
        }
        out.sort(Comparator.comparing(Api::dateOr));
        return out;
    }

    private List<JsonObject> qtyLogs(Req r, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : inRange(r, "qtylogs", keep)) {
            JsonObject o = pick("id", "customer_name", "mobile_no", "vehicle_no", "category", "sub_category").apply(q);
            List<String> photos = photos(q);
            o.addProperty("uploads", photos.isEmpty() ? "" : photos.get(0));
            o.addProperty("date", fmtDate(s(q, "date")));
            out.add(o);
        }
        return out;
    }

    /** A feedback record's ratings: the mean of its parameter ratings, 1 decimal. */
    private static double ratings(JsonObject f) {
        double sum = 0;
        int n = 0;
        for (JsonObject p : params(f)) {
            sum += Double.parseDouble(s(p, "rating"));
            n++;
        }
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
    }

    /** The parameters in the order Quantity, Quality, Service, Cleanliness (others after them). */
    private static List<JsonObject> params(JsonObject f) {
        List<JsonObject> out = new ArrayList<>();
        if (f.has("parameters") && f.get("parameters").isJsonArray()) f.getAsJsonArray("parameters").forEach(p -> out.add(p.getAsJsonObject()));
        List<String> order = List.of(QUESTIONS);
        out.sort(Comparator.comparingInt(p -> order.contains(s(p, "question")) ? order.indexOf(s(p, "question")) : order.size()));
        return out;
    }

    private static String oneDecimal(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    private List<JsonObject> feedbackSummary(Req r, Predicate<JsonObject> keep) {
        Map<String, List<JsonObject>> byEmp = new LinkedHashMap<>();
        for (JsonObject f : inRange(r, "feedback", keep)) byEmp.computeIfAbsent(s(f, "empid"), k -> new ArrayList<>()).add(f);
        List<JsonObject> out = new ArrayList<>();
        byEmp.forEach((empid, fs) -> out.add(obj("empid", empid, "name", st.field("employees", empid, "name"), "count", fs.size(),
                "average", oneDecimal(fs.stream().mapToDouble(Api::ratings).average().orElse(0)))));
        out.sort(BY_NAME);
        return out;
    }

    private JsonObject getFeedbackDetails(Req r) {
        if (r.s("empid").isEmpty()) throw new Fail("Employee not found");
        List<JsonObject> fs = st.where("feedback", "empid", r.s("empid"));
        fs.sort(Comparator.comparing(Api::dateOr).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : fs) {
            JsonObject o = pick("id", "customer_name", "mobile_no", "upload").apply(f);
            o.addProperty("ratings", oneDecimal(ratings(f)));
            o.addProperty("date", fmtDate(s(f, "date")));
            o.add("parameters", array(params(f).stream().map(pick("question", "rating")).toList()));
            out.add(o);
        }
        return okList("feeddetails", out);
    }

    private JsonObject getDailyReport(Req r) {
        LocalDate date = need(r.s("date"));
        Map<String, Map<String, BigDecimal>> byEmp = new LinkedHashMap<>();
        for (JsonObject p : sorted(st.all("productlogs"))) {
            if (!date.equals(date(s(p, "date"))) || (r.s("gid").equals("24") && !s(p, "empid").equals(r.s("empid")))) continue;
            BigDecimal q;
            try {
                q = new BigDecimal(s(p, "quantity").trim());
            } catch (NumberFormatException ex) {
                q = BigDecimal.ZERO;
            }
            byEmp.computeIfAbsent(s(p, "empid"), k -> new LinkedHashMap<>()).merge(s(p, "product"), q, BigDecimal::add);
        }
        List<JsonObject> out = new ArrayList<>();
        byEmp.forEach((empid, products) -> {
            JsonArray log = new JsonArray();
            products.forEach((product, q) -> log.add(obj("product", product, "quantity", q.stripTrailingZeros().toPlainString())));
            out.add(obj("name", st.field("employees", empid, "name"), "dailylog", log));
        });
        out.sort(BY_NAME);
        return okList("data", out);
    }
}
