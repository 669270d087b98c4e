/*
 * Declares the school server's HTTP API as a Retrofit interface. DataRepo turns it into a live
 * service on Constants.BASE_URL, with Gson parsing the replies and callbacks posted to the main
 * thread. Calls that only report an outcome return the plain Bean, and list replies come wrapped
 * in DataBean. Screens with richer data get their own reply types, and uploads send multipart
 * parts that the caller builds. @JvmSuppressWildcards stops Kotlin from emitting wildcard types
 * for the List parameters, which Retrofit rejects.
 */
package com.solvirix.scientificstudy.Base.Repo.restService

import com.solvirix.scientificstudy.Base.Model.Bean
import com.solvirix.scientificstudy.library.model.FolderBean
import com.solvirix.scientificstudy.library.model.question.QuestionBean
import com.solvirix.scientificstudy.library.model.req.LearningStatusReq
import com.solvirix.scientificstudy.material.model.MaterialDetailBean
import com.solvirix.scientificstudy.practice.model.question.QuestionSummaryBean
import com.solvirix.scientificstudy.practice.model.student.StudentAnswerResponse
import com.solvirix.scientificstudy.practice.model.student.StudentSummaryBean
import com.solvirix.scientificstudy.question.model.CollQuestionDetailBean
import com.solvirix.scientificstudy.question.model.QueDetailRes
import com.solvirix.scientificstudy.question.model.TopicBean
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * School server API. Every call is POST /api/<methodName>; scalars go as query parameters named
 * like the Kotlin parameters, model objects as a JSON body, files as multipart parts.
 * Replies: {"rcode":100,"msg":"…","data":…}.
 */
@JvmSuppressWildcards
interface IService {

    // practice
    @POST("getStudentAllQuesResponse")
    fun getStudentAllQuesResponse(
        @Query("userId") userId: String,
        @Query("schoolId") schoolId: String,
        @Query("studentId") studentId: String,
        @Query("classId") classId: String,
        @Query("subjectId") subjectId: String
    ): Call<CollQuestionDetailBean>

    // question summary
    @POST("assignStudentsDescriptiveMarks")
    fun assignStudentsDescriptiveMarks(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Body marks: List<StudentAnswerResponse>
    ): Call<Bean>

    /**
     * Takes the same six query parameters as getQuestionResponseSummary, all as text, so callers
     * format the ids themselves; the reply is parsed into a StudentSummaryBean.
     */
    @POST("getParticularQuestionResponse")
    fun getParticularQuestionResponse(
        @Query("userId") userId: String,
        @Query("queId") queId: String,
        @Query("schoolId") schoolId: String,
        @Query("studentId") studentId: String,
        @Query("classId") classId: String,
        @Query("subjectId") subjectId: String
    ): Call<StudentSummaryBean>

    /**
     * Because the ids are strings, an empty string is still sent as an empty query value
     * ("queId="); Retrofit leaves out only null values. The reply is parsed into a
     * QuestionSummaryBean.
     */
    @POST("getQuestionResponseSummary")
    fun getQuestionResponseSummary(
        @Query("userId") userId: String,
        @Query("queId") queId: String,
        @Query("schoolId") schoolId: String,
        @Query("studentId") studentId: String,
        @Query("classId") classId: String,
        @Query("subjectId") subjectId: String
    ): Call<QuestionSummaryBean>

    // quiz answering
    @POST("getStudentQueByCollection")
    fun getStudentQueByCollection(
        @Query("userId") userId: String,
        @Query("schoolId") schoolId: String,
        @Query("studentId") studentId: String,
        @Query("collectionId") collectionId: String,
        @Query("academicyearId") academicyearId: String,
        @Query("classId") classId: String,
        @Query("subjectId") subjectId: String
    ): Call<CollQuestionDetailBean>

    /**
     * The answers list goes as a JSON array body through DataRepo's Gson, so any Uri a
     * QueDetailRes holds is written as its text. The ids travel in the query string, not in the
     * body.
     */
    @POST("postStudentQuestionCollectionResponse")
    fun postStudentQuestionCollectionResponse(
        @Query("userId") userId: String,
        @Query("schoolId") schoolId: String,
        @Query("studentId") studentId: String,
        @Query("academicyearId") academicyearId: String,
        @Body answers: List<QueDetailRes>
    ): Call<CollQuestionDetailBean>

    /** Parts: "model" (JSON of one QueDetailRes with its answer) and optional files named "image". */
    @Multipart
    @POST("saveUserQuestionWithMultipart")
    fun saveUserQuestionWithMultipart(
        @Query("userId") userId: String,
        @Query("schoolId") schoolId: String,
        @Query("studentId") studentId: String,
        @Query("academicyearId") academicyearId: String,
        @Part parts: List<MultipartBody.Part>
    ): Call<CollQuestionDetailBean>

    // library folders
    @POST("deleteFolder")
    fun deleteFolder(
        @Query("userId") userId: Int,
        @Query("folderId") folderId: Int
    ): Call<Bean>

    /**
     * Needs both the item id and its folder id. Each Int is written into the query as decimal
     * text, and the outcome is carried only in the Bean's rcode and msg.
     */
    @POST("deleteLearningItemById")
    fun deleteLearningItemById(
        @Query("userId") userId: Int,
        @Query("studentId") studentId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("itemId") itemId: Int,
        @Query("folderId") folderId: Int
    ): Call<Bean>

    /**
     * The LearningStatusReq goes as the JSON body; only the user and school ids are in the query
     * string.
     */
    @POST("markUserLearningStatus")
    fun markUserLearningStatus(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Body req: LearningStatusReq
    ): Call<Bean>

    /**
     * Counts are filtered by master grade and master subject ids, not by class or class subject;
     * the reply is parsed into a FolderBean.
     */
    @POST("getLearningItemCount")
    fun getLearningItemCount(
        @Query("schoolId") schoolId: Int,
        @Query("userId") userId: Int,
        @Query("studentId") studentId: Int,
        @Query("masterGradeId") masterGradeId: Int,
        @Query("masterSubjectId") masterSubjectId: Int
    ): Call<FolderBean>

    // library questions
    @POST("getTopicList")
    fun getTopicList(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("studentId") studentId: Int,
        @Query("gradeId") gradeId: Int,
        @Query("subjectId") subjectId: Int
    ): Call<TopicBean>

    /**
     * Deletes by question id alone, with no folder, class or student; the outcome is carried only
     * in rcode and msg.
     */
    @POST("deleteQuestionById")
    fun deleteQuestionById(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("questionId") questionId: Int
    ): Call<Bean>

    /** filter: JSON of FilterQuestion ({"grade":"…","subjectId":"…"}). */
    @POST("getAllQuestion")
    fun getAllQuestion(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("filter") filter: String
    ): Call<QuestionBean>

    /**
     * Like getAllQuestion, but this call adds studentId. filter is the same JSON text sent as one
     * query parameter, so Retrofit URL-encodes its braces and quotes.
     */
    @POST("getAllQuestionsOfStudents")
    fun getAllQuestionsOfStudents(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("studentId") studentId: Int,
        @Query("filter") filter: String
    ): Call<QuestionBean>

    // learning material
    /**
     * req: JSON of MaterialReq (id empty = new). Parts: form fields name, videourl, link, description,
     * text1..N and files documentfile / imagefile / audiofile.
     */
    @Multipart
    @POST("addMaterialWithArray")
    fun addMaterialWithArray(
        @Query("req") req: String,
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("studentId") studentId: Int,
        @Query("classId") classId: Int,
        @Query("subjectId") subjectId: Int,
        @Query("academicyearId") academicyearId: Int,
        @Part parts: List<MultipartBody.Part>
    ): Call<MaterialDetailBean>

    /** Parts: form field "text" (new text of the attachment). */
    @Multipart
    @POST("editItemAttachmentById")
    fun editItemAttachmentById(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("studentId") studentId: Int,
        @Query("attachmentId") attachmentId: Int,
        @Query("attachmentType") attachmentType: Int,
        @Part parts: List<MultipartBody.Part>
    ): Call<Bean>

    /**
     * Fetches one material by materialId and returns the same MaterialDetailBean type that
     * addMaterialWithArray replies with.
     */
    @POST("getMaterialDetail")
    fun getMaterialDetail(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("studentId") studentId: Int,
        @Query("academicyearId") academicyearId: Int,
        @Query("materialId") materialId: Int
    ): Call<MaterialDetailBean>

    /**
     * Names the attachment by attachmentKey within a materialId. editItemAttachmentById instead
     * takes attachmentId and attachmentType.
     */
    @POST("deleteItemAttachment")
    fun deleteItemAttachment(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("materialId") materialId: Int,
        @Query("attachmentKey") attachmentKey: Int
    ): Call<Bean>

    // sign-in, class room, practice helpers
    @POST("checkSchoolKey")
    fun checkSchoolKey(
        @Query("schoolKey") schoolKey: String
    ): Call<com.solvirix.scientificstudy.classroom.model.DataBean<com.solvirix.scientificstudy.Base.Model.SchoolModel>>

    /**
     * Sends the school key, as checkSchoolKey does, together with the user name and password, all
     * as query text. The reply's data field is parsed into LoginData through the generic DataBean.
     */
    @POST("login")
    fun login(
        @Query("schoolKey") schoolKey: String,
        @Query("userName") userName: String,
        @Query("password") password: String
    ): Call<com.solvirix.scientificstudy.classroom.model.DataBean<com.solvirix.scientificstudy.Login.activity.LoginData>>

    /**
     * Carries no user or school id, only the four contact fields, and replies with the plain Bean.
     */
    @POST("partnerSignUp")
    fun partnerSignUp(
        @Query("name") name: String,
        @Query("schoolName") schoolName: String,
        @Query("phone") phone: String,
        @Query("email") email: String
    ): Call<Bean>

    /**
     * studentId is sent for every role; UserModel keeps it at 0 unless the user is a Parent.
     * MainActivity selects the first row returned when no class is stored yet.
     */
    @POST("getClassList")
    fun getClassList(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("studentId") studentId: Int
    ): Call<com.solvirix.scientificstudy.classroom.model.DataBean<ArrayList<com.solvirix.scientificstudy.Base.Model.ClassModel>>>

    /**
     * MainActivity keeps only the first row as the selected subject. A class with no subjects, or
     * a reply without data, leaves the selected subject null.
     */
    @POST("getClassSubjects")
    fun getClassSubjects(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("classId") classId: Int
    ): Call<com.solvirix.scientificstudy.classroom.model.DataBean<ArrayList<com.solvirix.scientificstudy.Base.Model.SubjectModel>>>

    /**
     * Takes only the user and school ids, and its reply is a LearningStatusBean rather than a
     * DataBean wrapper.
     */
    @POST("getLearningStatus")
    fun getLearningStatus(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int
    ): Call<com.solvirix.scientificstudy.library.model.LearningStatusBean>

    /**
     * date is sent exactly as the caller formats it; this interface fixes no date pattern.
     */
    @POST("getTodayOnlineClasses")
    fun getTodayOnlineClasses(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("classId") classId: Int,
        @Query("date") date: String
    ): Call<com.solvirix.scientificstudy.classroom.model.DataBean<ArrayList<com.solvirix.scientificstudy.model.TodayClassesModel>>>

    /**
     * Returns the members of the given class as MemberModel rows inside a DataBean.
     */
    @POST("getClassMembers")
    fun getClassMembers(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("classId") classId: Int
    ): Call<com.solvirix.scientificstudy.classroom.model.DataBean<ArrayList<com.solvirix.scientificstudy.classroom.model.MemberModel>>>

    /**
     * Unlike getClassMembers, this call also takes studentId, which UserModel sets only for a
     * Parent.
     */
    @POST("getClassExams")
    fun getClassExams(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("studentId") studentId: Int,
        @Query("classId") classId: Int
    ): Call<com.solvirix.scientificstudy.classroom.model.DataBean<ArrayList<com.solvirix.scientificstudy.classroom.model.ExamModel>>>

    /**
     * date and time go as two separate text parameters, alongside the title and the meeting link;
     * nothing here checks their format.
     */
    @POST("addOnlineClass")
    fun addOnlineClass(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("classId") classId: Int,
        @Query("title") title: String,
        @Query("date") date: String,
        @Query("time") time: String,
        @Query("link") link: String
    ): Call<Bean>

    /** classId 0 adds a class; otherwise that class is renamed / gets the teacher. */
    @POST("addEditClass")
    fun addEditClass(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("classId") classId: Int,
        @Query("name") name: String,
        @Query("classTeacher") classTeacher: String
    ): Call<Bean>

    /**
     * role is free text here; nothing in this interface limits it to the role titles UserModel
     * reads.
     */
    @POST("addStaff")
    fun addStaff(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("name") name: String,
        @Query("email") email: String,
        @Query("role") role: String
    ): Call<Bean>

    /**
     * Sends the message to the class given by classId; the reply carries only rcode and msg.
     */
    @POST("broadcastMessage")
    fun broadcastMessage(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("classId") classId: Int,
        @Query("message") message: String
    ): Call<Bean>

    /**
     * The feedback text is URL-encoded into the query string rather than sent as a request body.
     */
    @POST("sendFeedback")
    fun sendFeedback(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("studentId") studentId: Int,
        @Query("feedback") feedback: String
    ): Call<Bean>

    // library: host pickers, folders, sharing, quizzes, questions, discussion
    @POST("getMasterGrades")
    fun getMasterGrades(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int
    ): Call<com.solvirix.scientificstudy.classroom.model.DataBean<ArrayList<com.solvirix.scientificstudy.Base.Model.GradeModel>>>

    /**
     * Returns SubjectModel rows, the same model getClassSubjects returns; these rows are the ones
     * that feed the masterSubjectId parameters.
     */
    @POST("getMasterSubjects")
    fun getMasterSubjects(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int
    ): Call<com.solvirix.scientificstudy.classroom.model.DataBean<ArrayList<com.solvirix.scientificstudy.Base.Model.SubjectModel>>>

    /** folderId 0 creates a folder for the master grade and subject; otherwise renames that folder. */
    @POST("addEditFolder")
    fun addEditFolder(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("studentId") studentId: Int,
        @Query("folderId") folderId: Int,
        @Query("masterGradeId") masterGradeId: Int,
        @Query("masterSubjectId") masterSubjectId: Int,
        @Query("name") name: String
    ): Call<Bean>

    /** referenceType: 1 folder, 2 learning material, 4 question. */
    @POST("reportToAdmin")
    fun reportToAdmin(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("studentId") studentId: Int,
        @Query("referenceId") referenceId: Int,
        @Query("referenceType") referenceType: Int,
        @Query("reason") reason: String
    ): Call<Bean>

    /** materialIds: comma-separated learning material ids, all assigned to the class and subject. */
    @POST("shareMaterialWithClass")
    fun shareMaterialWithClass(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("studentId") studentId: Int,
        @Query("materialIds") materialIds: String,
        @Query("classId") classId: Int,
        @Query("subjectId") subjectId: Int
    ): Call<Bean>

    /**
     * Shares one question per call. shareMaterialWithClass instead takes a comma-separated list of
     * material ids.
     */
    @POST("shareQuestionWithClass")
    fun shareQuestionWithClass(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("studentId") studentId: Int,
        @Query("questionId") questionId: Int,
        @Query("classId") classId: Int,
        @Query("subjectId") subjectId: Int
    ): Call<Bean>

    /** type: "Learningmaterial" or "Question"; assignId: the AssignClassSubjectModel id. */
    @POST("unAssignItem")
    fun unAssignItem(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("itemId") itemId: Int,
        @Query("assignId") assignId: Int,
        @Query("type") type: String
    ): Call<Bean>

    /** Rows: id, title, totalQuestion, createdBy, createdByName, isSubmitted (by studentId). */
    @POST("getCollectionList")
    fun getCollectionList(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("studentId") studentId: Int,
        @Query("masterGradeId") masterGradeId: Int,
        @Query("masterSubjectId") masterSubjectId: Int
    ): Call<com.solvirix.scientificstudy.classroom.model.DataBean<ArrayList<com.solvirix.scientificstudy.library.model.CollectionListModel>>>

    /**
     * Adds one question to one collection. A question that belongs in three collections needs
     * three calls.
     */
    @POST("addQuestionToCollection")
    fun addQuestionToCollection(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("questionId") questionId: Int,
        @Query("collectionId") collectionId: Int
    ): Call<Bean>

    /**
     * Returns per-student rows for one collection, parsed as CollectionOfStudentData inside a
     * DataBean.
     */
    @POST("getCollectionStudentSummary")
    fun getCollectionStudentSummary(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("collectionId") collectionId: Int
    ): Call<com.solvirix.scientificstudy.classroom.model.DataBean<ArrayList<com.solvirix.scientificstudy.practice.model.CollectionOfStudentData>>>

    /** data: a one-element list with the question and its answers. */
    @POST("getQuestionDetail")
    fun getQuestionDetail(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("studentId") studentId: Int,
        @Query("questionId") questionId: Int
    ): Call<CollQuestionDetailBean>

    /** question.id null creates the question (for its grade and subjectId); otherwise updates it. */
    @POST("saveQuestion")
    fun saveQuestion(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("studentId") studentId: Int,
        @Body question: QueDetailRes
    ): Call<Bean>

    /** postType: "learning material" or "online questions". Rows: id, comment, createdByName, createdOnString. */
    @POST("getPostComments")
    fun getPostComments(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("postId") postId: Int,
        @Query("postType") postType: String
    ): Call<com.solvirix.scientificstudy.classroom.model.DataBean<ArrayList<com.google.gson.JsonObject>>>

    /**
     * postId and postType name the post as they do in getPostComments. The comment text is
     * URL-encoded into the query string.
     */
    @POST("addPostComment")
    fun addPostComment(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("studentId") studentId: Int,
        @Query("postId") postId: Int,
        @Query("postType") postType: String,
        @Query("comment") comment: String
    ): Call<Bean>
}
