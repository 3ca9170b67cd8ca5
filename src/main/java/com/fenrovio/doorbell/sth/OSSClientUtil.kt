/*
 * Uploads files to an object storage bucket through one Alibaba OSS client, which init builds from
 * STS credentials and an endpoint held in DoorBellConfig. Each upload method gets a Content-Type
 * for a file extension from getContentType. It fills ObjectMetadata with a length, no-cache
 * headers and an inline disposition naming the object key, then puts the object either
 * asynchronously or blocking. Every method that gets that far returns a presigned URL for the key
 * that lasts ten 365-day years. For the asynchronous methods that URL is built before the upload
 * has finished, so a returned URL does not mean the object exists yet.
 */
package com.fenrovio.doorbell.sth

import android.content.Context
import android.net.Uri
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.widget.EUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

/**
 * Each instance is bound to one content Uri. Every upload method below except uploadPicture reads
 * its length from that Uri and sends its bytes, whatever path or File is passed in. uploadPicture
 * sends the compressed picture instead.
 */
class OSSClientUtil(private val context: Context, private val uri: Uri) {

    /**
     * Created once in init with the STS provider; every upload and every presigned URL in this
     * class goes through this single client.
     */
    private val ossClient: OSSClient
    private val bucketName: String = DoorBellConfig.ossBucketName
    /**
     * Gives the yyyyMMdd part of the log keys; Locale.US keeps the digits ASCII whatever the
     * device locale is.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    /**
     * Runs on construction, so the client is ready before any upload method can be called; the STS
     * provider takes the three DoorBellConfig values as access key id, secret and security token,
     * in that order.
     */
    init {
        //如果使用STS方式，需要提供这三个参数
        val stsTokenCredentialProvider = OSSStsTokenCredentialProvider(
            DoorBellConfig.accountName,
            DoorBellConfig.accountPassword,
            DoorBellConfig.appToken
        )
        //初始化/配置
        ossClient = OSSClient(context, DoorBellConfig.ossEndpoint, stsTokenCredentialProvider)
    }


    /**
     * 得到上传的文件类型
     *
     * @param FilenameExtension 文件后缀
     * @return 对应的Content-Type
     */
    private fun getContentType(FilenameExtension: String): String {
        // Matches by suffix and ignores case, so a bare extension such as ".TXT" and a whole name
        // such as "crash.log" both work; the first matching branch wins, and any unknown or empty
        // suffix falls back to image/jpeg.
        return when {
            FilenameExtension.endsWith(".bmp", true) -> {
                "image/bmp"
            }

            FilenameExtension.endsWith(".gif", true) -> {
                "image/gif"
            }

            // The three suffixes .jpeg, .jpg and .png share this one branch.
            FilenameExtension.endsWith(
                ".jpeg",
                true
            ) || FilenameExtension.endsWith(
                ".jpg",
                true
            ) || FilenameExtension.endsWith(".png", true) -> {
                "image/jpeg"
            }

            FilenameExtension.endsWith(".html", true) -> {
                "text/html"
            }

            FilenameExtension.endsWith(".txt", true) -> {
                "text/plain"
            }

            FilenameExtension.endsWith(".log", true) -> {
                "text/plain"
            }

            FilenameExtension.endsWith(".vsd", true) -> {
                "application/vnd.visio"
            }

            FilenameExtension.endsWith(".pptx", true) || FilenameExtension.endsWith(
                ".ppt",
                true
            ) -> {
                "application/vnd.ms-powerpoint"
            }

            FilenameExtension.endsWith(".docx", true) || FilenameExtension.endsWith(
                ".doc",
                true
            ) -> {
                "application/msword"
            }

            FilenameExtension.endsWith(".xml", true) -> {
                "text/xml"
            }

            else -> "image/jpeg"
        }
    }

    /**
     * 上传客户端错误日志文件
     */
    fun uploadErrorLogFileToOSS(logPath: String, fileName: String): String {
        val file = File(logPath)
        // indexOf takes the first dot, so "app.1.log" gives ".1.log", which still ends with .log;
        // a name with no dot makes substring(-1) throw StringIndexOutOfBoundsException. The key
        // joins the date folder, the caller's fileName and that suffix, e.g. fileName "err" with
        // log "a.log" gives client_error_logs/<yyyyMMdd>/err.log.
        val fileName1 = file.name
        // 获取文件后缀
        val FilenameExtension = fileName1.substring(fileName1.indexOf(".")).lowercase(Locale.US)
        //用于保存OSS文档时使用的key值
        val key: String = "client_error_logs/" + dateFormat.format(Date()) + "/" + fileName +
                FilenameExtension

        val cr = context.applicationContext.contentResolver
        val inputStream: InputStream? = cr.openInputStream(uri)

        val metadata = ObjectMetadata()
        // The stream is read to its end only to count the full length. A
        // null stream from openInputStream throws NullPointerException here.
        metadata.contentLength = inputStream!!.use { it.readBytes().size.toLong() }
        metadata.setCacheControl("no-cache")
        metadata.setHeader("Pragma", "no-cache")
        metadata.contentType = getContentType(FilenameExtension)
        // The disposition carries the whole key, slashes included, as the filename.
        metadata.setContentDisposition("inline;filename=$key")
        //上传文件
        val put = PutObjectRequest(bucketName, key, uri, metadata)

        // The call returns at once and the method goes on to build the URL without waiting; the
        // file at logPath is deleted only if the put succeeds.
        ossClient.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                //删除源文件
                File(logPath).delete()
            }

            // On failure nothing is logged or retried, and the file at logPath stays in place.
            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
            }
        })
        //得到可以直接访问的路径
        LogUtil.a(">><<<", ossClient.presignConstrainedObjectURL("$bucketName", key, 60 * 60 * 24 * 365 * 10.toLong()))
        // Expiry in seconds: 60*60*24*365 is 31,536,000 as an Int, then times 10L gives
        // 315,360,000 as a Long, ten 365-day years; the log call above computes the same URL a
        // second time.
        return ossClient.presignConstrainedObjectURL(bucketName, key, 60 * 60 * 24 * 365 * 10.toLong())
    }

    /**
     * 上传图片
     *
     * @param picPath 要上传图片的绝对路径
     *
     * @param objectKey 上传到OSS的对象key
     *
     * @return 上传图片的访问路径，图片处理失败时为空字符串
     */
    fun uploadPicture(picPath: String, objectKey: String): String {
        val file = File(picPath)
        // Returns an empty string when compressImageToFile yields null, before any stream is opened.
        val cropTempFile = EUtils.compressImageToFile(picPath) ?: return ""
        val fileName = file.name
        // lastIndexOf takes the final dot, and a name without one yields an empty suffix, which
        // getContentType maps to image/jpeg; the suffix comes from the original picPath, not from
        // the compressed file.
        val FilenameExtension = (if (fileName.contains(".")) fileName.substring(fileName.lastIndexOf(".")) else "").lowercase(Locale.US)
        val cr = context.applicationContext.contentResolver
        val inputStream = FileInputStream(cropTempFile)

        val metadata = ObjectMetadata()
        // Both the length and the body sent come from cropTempFile.
        metadata.contentLength = inputStream.available().toLong()
        metadata.setCacheControl("no-cache")
        metadata.setHeader("Pragma", "no-cache")
        metadata.contentType = getContentType(FilenameExtension)
        metadata.setContentDisposition("inline;filename=$objectKey")
        //上传文件
        val put = PutObjectRequest(bucketName, objectKey, cropTempFile.absolutePath, metadata)

        // A blocking put that runs on the calling thread until the upload ends; the SDK's
        // ClientException or ServiceException propagates to the caller and no URL is returned.
        ossClient.putObject(put)
        //得到可以直接访问的路径
        LogUtil.a(">><<<", ossClient.presignConstrainedObjectURL("$bucketName", objectKey, 60 * 60 * 24 * 365 * 10.toLong()))
        // Only reached after a completed put, so here the URL points to an object that was
        // uploaded.
        return ossClient.presignConstrainedObjectURL(bucketName, objectKey, 60 * 60 * 24 * 365 * 10.toLong())
    }

    fun uploadLogToOSS(picPath: String): String {
        val file = File(picPath)
        // A missing file returns an empty string before any key, stream or request is built.
        if (!file.exists()) { //文件不存在则不上传
            return ""
        }
        val fileName = file.name
        val FilenameExtension = fileName.substring(fileName.indexOf(".")).lowercase(Locale.US)
        //用于保存OSS文档时使用的key值
        val key: String = "android_logs/" + DoorbellApplication.loginUsername + "/" + dateFormat.format(Date()) + (System.currentTimeMillis() + Random().nextInt(10000)) + FilenameExtension
        // The key is android_logs/, the login user name and a slash, then the yyyyMMdd date joined
        // directly to the sum of the current millis and a random 0 to 9999, then the suffix. For
        // example, millis 1000 plus random 42 appends 1042 after the date.
        val cr = context.applicationContext.contentResolver
        val inputStream: InputStream? = cr.openInputStream(uri)
        val metadata = ObjectMetadata()
        metadata.contentLength = inputStream!!.use { it.readBytes().size.toLong() }
        metadata.setCacheControl("no-cache")
        metadata.setHeader("Pragma", "no-cache")
        metadata.contentType = getContentType(FilenameExtension)
        metadata.setContentDisposition("inline;filename=$key")
        //上传文件
        val put = PutObjectRequest(bucketName, key, uri, metadata)

        // onSuccess deletes the file at picPath; a failure is only logged, so the file is kept.
        ossClient.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                // The service error's message is preferred over the client error's; when both are
                // null the text reads onFailure:null.
                LogUtil.b("uploadLogToOSS", "onFailure:" + (serviceException ?: clientException)?.message)
            }

            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                File(picPath).delete()
            }
        })
        //得到可以直接访问的路径
        LogUtil.a(">><<<", ossClient.presignConstrainedObjectURL("$bucketName", key, 60 * 60 * 24 * 365 * 10.toLong()))
        return ossClient.presignConstrainedObjectURL(bucketName, key, 60 * 60 * 24 * 365 * 10.toLong())
    }

    /**
     * Follows the same flow as uploadLogToOSS, but the caller supplies the object key and the File
     * that is checked and later deleted.
     */
    fun uploadNotifyLogToOSS(file: File, objectKey: String): String {
        if (!file.exists()) { //文件不存在则不上传
            return ""
        }
        val fileName = file.name
        val FilenameExtension = fileName.substring(fileName.indexOf(".")).lowercase(Locale.US)
        val cr = context.applicationContext.contentResolver
        val inputStream: InputStream? = cr.openInputStream(uri)
        val metadata = ObjectMetadata()
        metadata.contentLength = inputStream!!.use { it.readBytes().size.toLong() }
        metadata.setCacheControl("no-cache")
        metadata.setHeader("Pragma", "no-cache")
        metadata.contentType = getContentType(FilenameExtension)
        metadata.setContentDisposition("inline;filename=$objectKey")
        //上传文件
        val put = PutObjectRequest(bucketName, objectKey, uri, metadata)

        ossClient.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                LogUtil.b("uploadLogToOSS", "onFailure:" + (serviceException ?: clientException)?.message)
            }

            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // The existence check skips delete when the file is already gone by the time the
                // upload succeeds.
                if (file.exists()) {
                    file.delete()
                }

            }
        })
        //得到可以直接访问的路径
        LogUtil.a(">><<<", ossClient.presignConstrainedObjectURL("$bucketName", objectKey, 60 * 60 * 24 * 365 * 10.toLong()))
        return ossClient.presignConstrainedObjectURL(bucketName, objectKey, 60 * 60 * 24 * 365 * 10.toLong())
    }

    /**
     * Receives upload progress as a whole percent from 0 to 100 while uploadVideoFileToOSS runs.
     */
    interface OSSCallBack {
        fun onProgress(progress: Int)
    }

    fun uploadVideoFileToOSS(picPath: String, objectKey: String, ossCallBack: OSSCallBack): String {
        val file = File(picPath)
        val fileName = file.name
        val FilenameExtension = fileName.substring(fileName.indexOf(".")).lowercase(Locale.US)
        //获取ContentResolver
        val cr = context.applicationContext.contentResolver
        //以InputStream读取到的文件
        val inputStream: InputStream? = cr.openInputStream(uri)

        //创建上传数据的元信息，通常通过它指定上传内容的长度、mimetype等
        val metadata = ObjectMetadata()
        //上传的长度
        metadata.contentLength = inputStream!!.available().toLong()
        metadata.setCacheControl("no-cache")
        metadata.setHeader("Pragma", "no-cache")
        //文件类型
        metadata.contentType = getContentType(FilenameExtension)

        metadata.setContentDisposition("inline;filename=$objectKey")
        // Unlike the log uploads, this request carries a progress callback and is sent with a
        // blocking put.
        val put = PutObjectRequest(bucketName, objectKey, uri, metadata)
        //上传进度回调
        put.setProgressCallback { request, currentSize, totalSize ->
            //设置进度条
            val i = (100 * currentSize / totalSize).toInt()
            // This is Long division: currentSize 512 of totalSize 2048 gives 51200/2048 = 25; the
            // clamp keeps any value above 100 at 100.
            val progress = if (i > 100) 100 else i
            ossCallBack.onProgress(progress)
        }

        // Blocks until the upload ends, so every progress report for this put comes before the URL
        // is returned; errors propagate to the caller as in uploadPicture.
        ossClient.putObject(put)
        LogUtil.a(">><<<", ossClient.presignConstrainedObjectURL("$bucketName", objectKey, 60 * 60 * 24 * 365 * 10.toLong()))
        return ossClient.presignConstrainedObjectURL(bucketName, objectKey, 60 * 60 * 24 * 365 * 10.toLong())
    }

}
