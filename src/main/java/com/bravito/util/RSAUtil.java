/*
 * RSA helpers with PKCS#1 v1.5 padding that work on Base64 text. The public key is read from X.509
 * bytes and the private key from PKCS#8 bytes, both decoded from Base64. Encryption splits the
 * input into blocks small enough for one RSA operation each and joins the outputs, and decryption
 * reverses this block by block. Both methods catch every exception and return null instead of
 * throwing it.
 */
package com.bravito.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * RSA加密解密算法类
 */
public class RSAUtil {

    /**
     * ECB here only means each block is processed on its own.
     */
    private static String RSA = "RSA/ECB/PKCS1Padding";

    /**
     * 解密过程中输入的是公钥加密后密文/得到的是明文
     * @param privateKey
     * @param input
     * @return
     * @throws Exception
     */
    public static String decryptByPrivateKey(String privateKey,String input) throws Exception {
        try{
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.DECRYPT_MODE,getPrivateKey(privateKey));

            // The ciphertext must be a Base64 string of whole RSA blocks as produced by
            // encryptByPublicKey.
            byte[] encryptedData = Base64.decode(input);
            ByteArrayInputStream in = new ByteArrayInputStream(encryptedData);
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // Each chunk must be one complete RSA block. 128 bytes matches a 1024-bit key, so
            // ciphertext from a key of another size will fail in doFinal and the method returns
            // null.
            int bufSize = 128 ;
            byte[] encodeByte = new byte[bufSize];
            int result = 0;
            while((result = in.read(encodeByte))!=-1){
                byte[] doFinal = null ;
                if(bufSize == result){
                    doFinal = encodeByte ;
                }else{
                    doFinal = new byte[result];
                    for(int i = 0 ; i < result; i++){
                        doFinal[i] = encodeByte[i]  ;
                    }
                }
                // doFinal resets the cipher, so the same instance can decrypt the next block.
                byte[] output = cipher.doFinal(doFinal);
                out.write(output) ;
            }
            // The bytes are decoded with the platform default charset, which should match the one
            // used by getBytes in encryptByPublicKey.
            return new String(out.toByteArray());

        }catch (InvalidKeyException e){
            e.printStackTrace();
        }catch (IllegalBlockSizeException e){
            e.printStackTrace();
        }catch (BadPaddingException e) {
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null ;
    }


    /**
     * 加密过程中输入的是公钥/得到的是公钥加密后的密文
     */
    public static String encryptByPublicKey(String publicKey, String input) throws Exception {

        try{
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey)) ;

            // getBytes uses the platform default charset.
            byte[] plainData = input.getBytes();
            ByteArrayInputStream in = new ByteArrayInputStream(plainData);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 117 is the 128-byte block of a 1024-bit key minus the 11 bytes that PKCS#1 v1.5
            // padding needs. A 300-byte input is split into chunks of 117, 117 and 66 bytes, which
            // become three 128-byte blocks, 384 bytes in all before Base64.
            int bufSize = 117 ;
            byte[] encodeByte = new byte[bufSize];
            int result ;
            while ((result = in.read(encodeByte)) != -1) {
                byte[] doFinal = null ;

                // A full chunk uses the buffer as it is. A short final chunk is copied so the
                // padding covers only the real bytes.
                if(bufSize == result){

                    doFinal = encodeByte ;

                }else{

                    doFinal = new byte[result];
                    for(int i = 0 ; i < result; i++){
                        doFinal[i] = encodeByte[i]  ;
                    }
                }
                byte[] output = cipher.doFinal(doFinal);
                out.write(output) ;
            }
            return Base64.encode(out.toByteArray());
        }catch (InvalidKeyException e){
            e.printStackTrace();
        }catch (IllegalBlockSizeException e){
            e.printStackTrace();
        }catch (BadPaddingException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null ;
    }



    /**
     * 得到公钥
     * @param key 密钥字符串（经过base64编码）
     * @throws Exception
     */
    public static PublicKey getPublicKey(String key) throws Exception {


        //对公钥进行base64解码
        byte[] keyBytes = Base64.decode(key) ;


        //取公钥
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(x509EncodedKeySpec);
    }



    /**
     * 得到私钥
     * @param key 密钥字符串（经过base64编码）
     * @throws Exception
     */
    public static PrivateKey getPrivateKey(String key) throws Exception {

        //通过PKCS#8编码的Key指令获得私钥对象
        PKCS8EncodedKeySpec pkcs8 = new PKCS8EncodedKeySpec(Base64.decode(key));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(pkcs8);
    }

}
